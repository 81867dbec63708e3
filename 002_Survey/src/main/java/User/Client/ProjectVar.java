package User.Client;

import java.io.Serializable;

/**
 * One setting of a project: its property and its value as text. The name is the property's
 * toString(), the key the settings file is written and read under.
 */
public class ProjectVar implements Serializable {

    private ProjectProperty key;
    private String value;

    public ProjectVar(ProjectProperty key, String value) {
        this.key = key;
        this.value = value;
    }

    public ProjectProperty getKey() {
        return key;
    }

    public String getName() {
        return key.toString();
    }

    public String getDesc() {
        return key.getDesc();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
