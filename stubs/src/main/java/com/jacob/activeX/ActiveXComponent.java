/*
 * Stand-in for jacob's ActiveXComponent, the COM bridge through which Survey.AutocadX drives
 * AutoCAD (a Windows host program that cannot be had here). Nothing is run: each command that
 * reaches SendCommand is printed on standard output as one line "AutoCAD: <command>".
 */
package com.jacob.activeX;

public class ActiveXComponent {

    private final String progId;

    public ActiveXComponent(String progId) {
        this.progId = progId;
    }

    /** There is never a running instance here. */
    public static ActiveXComponent connectToActiveInstance(String progId) {
        return null;
    }

    public void setProperty(String name, boolean value) {
    }

    public ActiveXComponent getPropertyAsComponent(String name) {
        return new ActiveXComponent(progId + "." + name);
    }

    public void invoke(String method, String arg) {
        if ("SendCommand".equals(method))
            System.out.println("AutoCAD: " + arg.replaceAll("\r$", ""));
    }
}
