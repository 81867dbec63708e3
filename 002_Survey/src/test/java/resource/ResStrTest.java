/*
 * Calls every ResStr method that returns a String or CharSequence, filling its parameters by type.
 * It fails if any result is empty.
 */
package resource;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Method;
import org.junit.jupiter.api.Test;

public class ResStrTest {

    /** Every message ResStr offers is found in the bundle, placeholders filled. */
    @Test
    void everyMessageIsInTheBundle() throws Exception {
        // Reflection covers every declared method, so a new message method is tested without
        // editing this test.
        for (Method m : ResStr.class.getDeclaredMethods()) {
            if (m.getReturnType() == String.class || m.getReturnType() == CharSequence.class) {
                Object[] args = new Object[m.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    Class<?> t = m.getParameterTypes()[i];
                    // Arguments are 3 for an int, a File named a.txt, and the string "error" for
                    // any other type.
                    args[i] = t == int.class ? 3 : t == File.class ? new File("a.txt") : "error";
                }
                // The method name is the failure message, so a missing bundle entry is named.
                assertNotEquals("", m.invoke(ResStr.getRes(), args).toString(), m.getName());
            }
        }
    }
}
