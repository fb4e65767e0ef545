package app.unsafe.access;

import app.unsafe.BuildVersion;

public abstract class AccessBase {
    /**
     * Fixed when the class loads; the subclass depends only on BuildVersion.majorVersion.
     */
    public final static AccessBase instance;
    static {  // versions below 9 get the plain implementation
        instance=BuildVersion.majorVersion<9 ? new LegacyAccess() : new UnsafeAccess();
    }
}
