package app.unsafe.access;

/**
 * Has no members of its own; it only inherits from AccessBase.
 */
public final class LegacyAccess extends AccessBase {  // used for versions below 9
}
