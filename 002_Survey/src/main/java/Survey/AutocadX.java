/*
 * Drives AutoCAD over COM through the JACOB bridge. Init attaches to a running instance, or starts
 * one, and makes it visible. sendCMD then types command lines into the active document. Init must
 * run before sendCMD, because sendCMD reads acad.
 */
package Survey;

import com.jacob.activeX.ActiveXComponent;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AutocadX 
{
    public static String ToAcadFilename(String tfn)
    {
        return tfn.replace('\\', '/');
    }

    private ActiveXComponent acad = null;
    private ActiveXComponent Doc = null;
            
    public void Init()
    {
        if (acad == null)
        {
            try 
            {
                acad = ActiveXComponent.connectToActiveInstance("AutoCAD.Application");
            } 
            catch(Exception ex)
            {
                // A failed attach leaves acad null, so the next step launches a new instance.
                acad = null;
            }
            if (acad == null)
                acad = new ActiveXComponent("AutoCAD.Application");
                        
            try 
            {
                // A fixed five-second pause comes before Visible is set; an interrupt is only
                // logged.
                Thread.sleep(5000);
            } catch (InterruptedException ex)
            {
                Logger.getLogger(AutocadX.class.getName()).log(Level.SEVERE, null, ex);
            }
            acad.setProperty("Visible", true);
        }
    }
    
    private void ActiveDocument()
    {
        // The document is fetched once and cached, so later calls keep using it even if another
        // drawing becomes active.
        if (Doc == null)
            Doc = acad.getPropertyAsComponent("ActiveDocument");
    }
    
    public void sendCMD(String cmd)
    {
        ActiveDocument();
        
        // The appended carriage return submits the command the way Enter would.
        Doc.invoke("SendCommand", cmd + "\r");
        
    }
}
