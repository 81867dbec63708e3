package DM;

/**
 * One step (AppItem) of a special application of the process list.
 */
public class AppStep {

    private String Type;
    private String Name;

    public void setType(String Type) {
        this.Type = Type;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
