/**
 * Implemented by DontKnowWin, whose infoText turns short keys into status-line messages.
 */
interface FlyOverListener {
    public void infoText(String s);
}
