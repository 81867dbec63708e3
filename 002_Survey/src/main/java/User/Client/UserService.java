/*
 * Declares the remote operations for checking credentials, fetching per-account metadata, and
 * listing, adding, updating and reading projects.
 */
package User.Client;

public interface UserService {
    public Integer Check(String email,String pwd) throws Exception;
    public String A09Meta(String email) throws Exception;
    
    public String[] ProjectIDList(String email) throws Exception;
    public Long AddProject(Project prj) throws Exception;
    public void UpdateProject(Project prj) throws Exception;
    public Project ReadProject(Long pid) throws Exception;
}
