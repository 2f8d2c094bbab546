package talraro.gen.progress.Model;

/** A project of the user; the answer to a progress report comes in Message. */
public class ProjectListModel {
    public String ProjectName;
    public String Message;
}
