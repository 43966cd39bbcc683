/*
 * Filter parameter for an AtTable that adds to BaseParameter a panel number, defaulting to 0,
 * naming the panel it is assigned to.
 */
package pelvavik.swing;

/**
 * Klasa wyposażona w metody do przechowywania parametrów obiektu AtTable.
 */
public class AtTablePrm extends BaseParameter {
	/*
	 * Określa, do którego panelu przypisana jest dana instancja klasy.
	 */
	private int panelNr = 0;

	public AtTablePrm(int id, String name, Object pDomain) {
		// A fresh Object as pType is never an ArrayList, so the value starts as null.
		super(id, name, pDomain, new Object());
	}

	public AtTablePrm(int id, String name, Object pDomain, int panelNr) {
		this(id, name, pDomain);
		this.panelNr = panelNr;
	}

	public int getPanelNr() {
		return this.panelNr;
	}

}
