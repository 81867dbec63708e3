package User.Client;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One setting of a project: its property and its value as text. The name is the property's
 * toString(), the key the settings file is written and read under.
 */
public class ProjectVar implements Serializable {

    private ProjectProperty key;
    private String value;

    @JsonCreator
    public ProjectVar(@JsonProperty("key") ProjectProperty key, @JsonProperty("value") String value) {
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
