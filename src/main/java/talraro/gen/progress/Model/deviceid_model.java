/*
 * Device check answer; only Status "true" lets login finish.
 */
package talraro.gen.progress.Model;

public class deviceid_model {
    public String Status;
    public String Message;
}
