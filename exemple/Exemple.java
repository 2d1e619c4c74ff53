/*
 * Builds three fish that swim sideways and two submarines that move up and down, puts each kind in
 * its own list, and hands both lists to SimulateurAquarium under two category labels for
 * animation. Both classes offer the same public methods seDeplacer, getX, getY and getNom but
 * share no common type, which is why the map holds List<?>.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import gui.SimulateurAquarium;

/** Un appelant : deux sortes d'éléments, rangées dans un catalogue à deux catégories. */
public class Exemple {

    public static class Poisson {
        private final String nom;
        private int x;
        private final int y;
        private int pas = 4;

        public Poisson(String nom, int x, int y) {
            this.nom = nom;
            this.x = x;
            this.y = y;
        }

        // Nage de côté et fait demi-tour aux bords de la fenêtre
        public void seDeplacer() {
            x += pas;
            // The bounds are checked after the step, so a fish can overshoot by one step before
            // turning: at x = 740 it moves to 744, which is above 740, so pas becomes -4.
            if (x < 20 || x > 740) pas = -pas;
        }

        public int getX() { return x; }
        public int getY() { return y; }
        public String getNom() { return nom; }
    }

    public static class SousMarin {
        private final String nom;
        private final int x;
        private int y;
        private int pas = 2;

        public SousMarin(String nom, int x, int y) {
            this.nom = nom;
            this.x = x;
            this.y = y;
        }

        // Monte et descend
        public void seDeplacer() {
            y += pas;
            // As with Poisson, the reversal follows the step: at y = 480 the submarine moves to
            // 482, which is above 480, and pas becomes -2.
            if (y < 60 || y > 480) pas = -pas;
        }

        public int getX() { return x; }
        public int getY() { return y; }
        public String getNom() { return nom; }
    }

    public static void main(String[] args) {
        List<Poisson> poissons = new ArrayList<>();
        poissons.add(new Poisson("Nemo", 100, 100));
        poissons.add(new Poisson("Dory", 300, 250));
        poissons.add(new Poisson("Bulle", 500, 400));

        List<SousMarin> sousMarins = new ArrayList<>();
        sousMarins.add(new SousMarin("Nautilus", 200, 150));
        sousMarins.add(new SousMarin("Calypso", 550, 300));

        // LinkedHashMap keeps insertion order, so "Poissons" stays ahead of "Sous-marins"; the
        // catalogue test expects the buttons in that order.
        Map<String, List<?>> catalogue = new LinkedHashMap<>();
        catalogue.put("Poissons", poissons);
        catalogue.put("Sous-marins", sousMarins);

        new SimulateurAquarium().demarrerAnimation(catalogue);
    }
}
