/*
 * Batch answer; only Status "true" makes MainActivity delete the sent rows.
 */
package talraro.gen.progress.Model;

public class batchofflinetrack_model {
    public String Status;
}
