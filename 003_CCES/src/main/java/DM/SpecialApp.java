package DM;

import java.util.ArrayList;
import java.util.List;

/**
 * An Application element of the process list: a title, a name, a description page and its steps.
 */
public class SpecialApp {

    private String Title;
    private String Name;
    private String Url;
    private final List<AppStep> steps = new ArrayList<>();

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public List<AppStep> getSteps() {
        return steps;
    }
}
