package app.unsafe.access;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

public final class UnsafeAccess extends AccessBase {  // looks up sun.misc.Unsafe and the override field, used for versions 9 and later

    public static Class unsafeClass;

    /**
     * Both lookups discard their results and swallow failures. unsafeClass stays null only when
     * forName itself fails.
     */
    public UnsafeAccess() {
        try {
            unsafeClass=Class.forName("sun.misc.Unsafe");
            final Field unsafeField=unsafeClass.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            unsafeField.get(null);
        } catch(Exception e) {
            // just forget it
        }
        try {
            // Only a missing field is caught here; other exceptions still propagate.
            AccessibleObject.class.getDeclaredField("override");
        } catch(NoSuchFieldException e) {
            // field not present, ignored
        }
    }
}
