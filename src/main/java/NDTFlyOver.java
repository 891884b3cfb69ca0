/**
 * Placeholder type for the fly-over help that ServerSettWin.itemStateChanged declares but never
 * uses. It has no members: it exists only so that declaration compiles.
 */
public class NDTFlyOver
{
}
