/*
 * Builds a demo frame holding a tree box, a text field and a Get button, then fills the tree box
 * with a region, country and subregion hierarchy. The constructor creates the components first,
 * then builds the nodes and installs them as a new model, replacing the empty model the tree box
 * starts with. Pressing Get copies the current selection's text into the field, and closing the
 * window ends the process.
 */
package A;

import pelvavik.swing.AtDefaultTreeBoxModel;
import pelvavik.swing.AtTreeBox;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeBoxDemo extends JFrame {
    public TreeBoxDemo() {
        initComponents();
        
          // The root carries no user object and only groups the regions; the items the tree box
          // selects from start at its children.
          DefaultMutableTreeNode root = new DefaultMutableTreeNode(); 
          DefaultMutableTreeNode region = new DefaultMutableTreeNode("Europe"); 
          region.add(new DefaultMutableTreeNode("France")); 
          DefaultMutableTreeNode country = new DefaultMutableTreeNode("Great Britain"); 
          country.add(new DefaultMutableTreeNode("England")); 
          country.add(new DefaultMutableTreeNode("Scotland")); 
          country.add(new DefaultMutableTreeNode("Wales")); 
          country.add(new DefaultMutableTreeNode("Ulster")); 
          region.add(country); 
          // The country variable is reused for the next subtree; Great Britain is already attached
          // to the region, so rebinding the variable leaves it in place.
          country = new DefaultMutableTreeNode("Poland"); 
          country.add(new DefaultMutableTreeNode("Mazowsze")); 
          country.add(new DefaultMutableTreeNode("Podhale")); 
          country.add(new DefaultMutableTreeNode("Malopolska")); 
          country.add(new DefaultMutableTreeNode("Wielkopolska")); 
          country.add(new DefaultMutableTreeNode("Slask")); 
          country.add(new DefaultMutableTreeNode("Pomorze")); 
          region.add(country); 
          root.add(region); 
          region = new DefaultMutableTreeNode("Africa"); 
          region.add(new DefaultMutableTreeNode("Nigeria")); 
          region.add(new DefaultMutableTreeNode("Republic of South Africa")); 
          region.add(new DefaultMutableTreeNode("Mali")); 
          root.add(region); 
          region = new DefaultMutableTreeNode("Asia"); 
          country = new DefaultMutableTreeNode("Japan"); 
          country.add(new DefaultMutableTreeNode("Honsiu")); 
          country.add(new DefaultMutableTreeNode("Hokkaido")); 
          country.add(new DefaultMutableTreeNode("Kiusiu")); 
          region.add(country); 
          region.add(new DefaultMutableTreeNode("China")); 
          region.add(new DefaultMutableTreeNode("Vietnam")); 
          root.add(region); 
          // Installing the model selects the root's first child, so the selection becomes the
          // string "Europe" at once.
          tree.setModel(new AtDefaultTreeBoxModel(root)); 
          
        // Packing again is needed because setModel invalidates the tree box after the first pack
        // done in initComponents.
        pack();
    }

    private void initComponents() {
        tree = new AtTreeBox();
        resultField = new JTextField();
        getButton = new JButton();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onWindowClosing(e);
            }
        });

        getContentPane().setLayout(new FlowLayout());
        getContentPane().add(tree);

        resultField.setText("[here lands selected value]");
        getContentPane().add(resultField);

        getButton.setText("Get");
        getButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onGetClicked(e);
            }
        });
        getContentPane().add(getButton);

        pack();
    }

    private void onGetClicked(ActionEvent event) {
        // The selected item is a node's user object, not the node itself, e.g. the string "Europe"
        // right after construction.
        Object o = tree.getSelectedItem();
        resultField.setText(o.toString());
    }

    private void onWindowClosing(WindowEvent e) {
        // Exits the whole JVM rather than only disposing this frame.
        System.exit(0);
    }

    public static void main(String [] args) {
        new TreeBoxDemo().show();
    }
    
    private AtTreeBox tree;
    private JButton getButton;
    private JTextField resultField;
}
