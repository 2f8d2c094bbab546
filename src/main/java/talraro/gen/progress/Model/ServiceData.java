package talraro.gen.progress.Model;

/** The answer to insertLocation; the app only needs to know that one came. */
public class ServiceData {
}
