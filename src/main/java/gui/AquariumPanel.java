/*
 * Moves and draws arbitrary objects on a blue panel using reflection. A Swing timer fires every 40
 * ms. On each tick it calls each element's public no-argument seDeplacer, then asks for a repaint.
 * paintComponent reads getX, getY and getNom and draws an orange fish or a grey default shape,
 * chosen by the class's simple name. Both setElements overloads replace the shared element source
 * that the timer and painting iterate.
 */
package gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.Timer;

public class AquariumPanel extends JPanel {
    // On accepte n'importe quelle collection contenant des objets animés
    private Iterable<?> elements = new ArrayList<>();
    private Timer timer;

    public AquariumPanel() {
        setBackground(new Color(0, 119, 190));

        // A 40 ms delay gives about 25 ticks per second, and moving and painting both run on the
        // event thread.
        timer = new Timer(40, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                mettreAJourElements();
                repaint();
            }
        });
        timer.start();
    }

    /**
     * Copies into a fresh list without nulls, so later edits to the array are not seen.
     */
    public void setElements(Object[] objets) {
        ArrayList<Object> list = new ArrayList<Object>();
        if (objets != null) {
            for (Object o : objets)
                if (o != null) list.add(o);
        }
        this.elements = list;
    }

    /**
     * Keeps the caller's iterable itself, so its changes appear on the next tick.
     */
    public void setElements(Iterable<?> iterable) {
        this.elements = iterable != null ? iterable : new ArrayList<>();
    }

    private void mettreAJourElements() {
        for (Object obj : elements) {
            if (obj == null) continue;
            try {
                // Any failure is swallowed, including a missing method or an exception thrown
                // inside seDeplacer.
                obj.getClass().getMethod("seDeplacer").invoke(obj);
            } catch (Exception ignore) {
                // Si l'objet n'a pas de méthode seDeplacer, on l'ignore
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        for (Object obj : elements) {
            if (obj == null) continue;
            try {
                // On appelle dynamiquement les getters
                Method mX = obj.getClass().getMethod("getX");
                Method mY = obj.getClass().getMethod("getY");
                Method mNom = obj.getClass().getMethod("getNom");

                // The casts need Integer results; any other type falls through to the red message.
                int x = (Integer) mX.invoke(obj);
                int y = (Integer) mY.invoke(obj);
                String nom = (String) mNom.invoke(obj);

                // On dessine selon le type (basé sur le nom de la classe)
                if (obj.getClass().getSimpleName().toLowerCase().contains("poisson")) {
                    g2.setColor(Color.ORANGE);
                    g2.fillOval(x, y, 40, 20);
                    // The tail triangle has points (x, y+10), (x-15, y) and (x-15, y+20), left of
                    // the oval.
                    g2.fillPolygon(new int[]{x, x - 15, x - 15}, new int[]{y + 10, y, y + 20}, 3);
                } else {
                    g2.setColor(Color.DARK_GRAY); // Couleur par défaut
                    g2.fillRoundRect(x, y, 60, 25, 10, 10);
                    g2.fillRect(x + 20, y - 10, 10, 10);
                }

                g2.setColor(Color.WHITE);
                g2.drawString(nom, x, y - 5);

            } catch (Exception e) {
                g2.setColor(Color.RED);
                // The position is fixed, so several failing elements all draw at the same spot.
                g2.drawString("Attributs inaccessibles (vérifiez vos getters !)", 10, 20);
            }
        }
    }
}
