package pelvavik.swing.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * Defines the interface between {@link pelvavik.swing.AtTreeBox AtTreeBox}
 * and installed 
 * {@link pelvavik.swing.plaf.basic.AtBasicTreeBoxUI AtTreeBoxUI}
 **/
public class AtTreeBoxUI extends ComponentUI
{
}
