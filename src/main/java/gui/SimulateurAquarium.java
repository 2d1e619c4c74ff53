package gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Window with the aquarium in the centre and, for catalogues, one category button per entry along
 * the bottom.
 */
public class SimulateurAquarium extends JFrame {
    private AquariumPanel panel;
    private JPanel panelBoutons;

    public SimulateurAquarium() {
        setTitle("Aquarium Connecté");
        setSize(800, 600);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setResizable(false);
        setLayout(new BorderLayout());

        panel = new AquariumPanel();
        add(panel, BorderLayout.CENTER);

        panelBoutons = new JPanel();
        panelBoutons.setBackground(Color.DARK_GRAY);
        add(panelBoutons, BorderLayout.SOUTH);
    }

    // Surcharge 1 : si on passe un tableau
    public void demarrerAnimation(Object[] objets) {
        // A single list has no categories, so the button bar stays hidden.
        panelBoutons.setVisible(false); // Cache les boutons
        panel.setElements(objets);
        if (!this.isVisible()) this.setVisible(true);
    }

    // Surcharge 2 : si on passe une collection simple (ArrayList, Set...)
    public void demarrerAnimation(Iterable<?> iterable) {
        panelBoutons.setVisible(false); // Cache les boutons
        panel.setElements(iterable);
        if (!this.isVisible()) this.setVisible(true);
    }

    // Surcharge 3 : si on passe un catalogue complet (Map)
    public void demarrerAnimation(Map<String, ? extends Iterable<?>> catalogue) {
        // Clears earlier buttons so that repeated calls do not pile them up.
        panelBoutons.removeAll();
        panelBoutons.setVisible(true);

        // The first entry in the map's iteration order is shown at start. An empty map leaves the
        // previous elements on screen.
        boolean premier = true;

        // On parcourt le catalogue pour créer un bouton par sous-liste
        for (Map.Entry<String, ? extends Iterable<?>> entry : catalogue.entrySet()) {
            JButton btn = new JButton(entry.getKey());

            btn.addActionListener(e -> {
                panel.setElements(entry.getValue()); // On change les éléments affichés
            });

            panelBoutons.add(btn);

            // On lance automatiquement la première catégorie
            if (premier) {
                panel.setElements(entry.getValue());
                premier = false;
            }
        }

        // Buttons added to an already visible container only appear after a revalidate.
        panelBoutons.revalidate();
        panelBoutons.repaint();

        if (!this.isVisible()) this.setVisible(true);
    }
}
