/*
 * Login answer; Gson fills Status and Message from same-named JSON keys.
 */
package talraro.gen.progress.Model;

public class LoginResponseDao {
    public String Status;
    public String Message;
}
