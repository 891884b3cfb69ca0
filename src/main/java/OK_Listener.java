// Interface für window mit OK-Button
interface OK_Listener {
	
	/**
	 * Single callback with no arguments; the implementer defines closing.
	 */
	public void subWinClose();
}
