/*
 * Generic named parameter holding an id, name, domain, type, category and current value. Every
 * constructor chains to the six-argument one. The shorter ones fill in CATEGORY_ONE, a null initial
 * value and, when the type is omitted, a type equal to the domain. setValue normalizes what it
 * stores: a list value becomes a list of toString() results, and when the domain is an ArrayList a
 * single value is stored as a string, so getSelectedValueIndex can look it up in the domain.
 */
package pelvavik.swing;

import java.util.ArrayList;

public class BaseParameter {

	private int id;

	private String name;

	private final Object pDomain;

	private final Object pType;

	private Object value = null;

	/**
	 * The constructors default the category to CATEGORY_ONE.
	 */
	public static final int CATEGORY_ONE = 1;
	public static final int CATEGORY_TWO = 2;
	public static final int CATEGORY_THREE = 3;
	public static final int CATEGORY_FOUR = 4;

	private int pCat;

	/** Creates a new instance of BaseParameter */
	public BaseParameter(int id, String name, Object pDomain) {
		// The int constant selects the pCat overload, so the type defaults to the domain itself.
		this(id, name, pDomain, CATEGORY_ONE);
	}

	public BaseParameter(int id, String name, Object pDomain, Object pType) {
		this(id, name, pDomain, CATEGORY_ONE, pType);
	}

	public BaseParameter(int id, String name, Object pDomain, int pCat) {
		this(id, name, pDomain, pCat, pDomain);
	}

	public BaseParameter(int id, String name, Object pDomain, int pCat, Object pType) {
		this(id, name, pDomain, pCat, pType, null);
	}

	public BaseParameter(int id, String name, Object pDomain, Object pType, Object initialValue) {
		this(id, name, pDomain, CATEGORY_ONE, pType, initialValue);
	}

	public BaseParameter(int id, String name, Object pDomain, int pCat, Object pType,
			Object initialValue) {
		this.id = id;
		this.name = name;
		this.pDomain = pDomain;
		this.pType = pType;
		this.pCat = pCat;
		// An ArrayList type starts with an empty list. setValue(null) below keeps that list only
		// when the domain is also an ArrayList; otherwise it resets the value to null.
		if (this.pType instanceof ArrayList) {
			this.value = new ArrayList();
		}
		this.setValue(initialValue);
	}

	/** Getter for property id.
	 * @return Value of property id.
	 */
	public int getId() {
		return this.id;
	}

	/** Getter for property name.
	 * @return Value of property name.
	 */
	public String getName() {
		return this.name;
	}

	/** Getter for property pDomain.
	 * @return Value of property pDomain.
	 */
	public Object getPDomain() {
		return this.pDomain;
	}

	/** Getter for property pType.
	 * @return Value of property pType.
	 */
	public Object getPType() {
		return this.pType;
	}

	/** Getter for property pCat.
	 * @return Value of property pCat.
	 */
	public int getPCat() {
		return this.pCat;
	}

	/** Getter for property value.
	 * @return Value of property value.
	 */
	public Object getValue() {
		return this.value;
	}

	/** Setter for property value.
	 * 
	 * Elementy listy oraz wartości z dziedziny typu ArrayList są
	 * przechowywane jako wyniki toString().
	 * @param v New value of property value.
	 * 
	 */
	public void setValue(Object v) {
		// A list is copied element by element as strings, so a null element throws
		// NullPointerException.
		if (v instanceof ArrayList) {
			final ArrayList av = (ArrayList) v;
			final ArrayList res = new ArrayList();
			for (final Object element : av) {
				res.add(element.toString());
			}
			this.value = res;
		} else {
			if (this.pDomain instanceof ArrayList) {
				// null is ignored here, so a parameter with a list domain keeps its previous
				// value.
				if (v != null) {
					this.value = v.toString();
				}
			} else {
				this.value = v;
			}
		}
	}

	/**
	 * Zwraca indeks wartości w dziedzinie typu ArrayList.
	 */
	public int getSelectedValueIndex() throws IllegalArgumentException {
		if (this.pDomain instanceof ArrayList) {
			// indexOf uses equals against the stored string, so a match needs String domain
			// elements, e.g. domain ["a", "b"] and value "b" gives 1. A missing value gives -1.
			return ((ArrayList) this.pDomain).indexOf(this.getValue());
		} else {
			throw new IllegalArgumentException("pdomain musi być typu ArrayList");
		}
	}

}
