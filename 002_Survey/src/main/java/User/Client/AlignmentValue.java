/*
 * Carries four independent string values through plain getters and setters: a user email, a name,
 * a store service and a store id. Nothing is validated or derived, and each value stays null until
 * its setter runs.
 */
package User.Client;

public class AlignmentValue {

    private String UserEmail;

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String UserEmail) {
        this.UserEmail = UserEmail;
    }

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    private String StoreService;

    public String getStoreService() {
        return StoreService;
    }

    public void setStoreService(String StoreService) {
        this.StoreService = StoreService;
    }

    private String StoreID;

    public String getStoreID() {
        return StoreID;
    }

    public void setStoreID(String StoreID) {
        this.StoreID = StoreID;
    }

}
