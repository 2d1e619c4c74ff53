/*
 * Tests SimulateurAquarium.demarrerAnimation with arrays, live collections and category maps. Each
 * test checks which elements have seDeplacer called, whether the category button bar is visible,
 * and which colours the aquarium panel paints. Helpers find the panel and the bar among the
 * content pane's children, paint the panel into an off-screen image to sample pixels, and poll
 * with a deadline because the moves happen on another thread. A new window is created for each
 * test and disposed after it.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

public class SimulateurAquariumTest {

    // Les éléments de l'appelant : publics, car la réflexion du panneau n'appelle que des membres publics
    public static class Poisson {
        /**
         * volatile so the polling test thread sees counts written by the thread that calls
         * seDeplacer.
         */
        volatile int appels;
        final int x, y;

        public Poisson(int x, int y) { this.x = x; this.y = y; }
        public void seDeplacer() { appels++; }
        public int getX() { return x; }
        public int getY() { return y; }
        public String getNom() { return "p"; }
    }

    /**
     * Coque has a different runtime class, and dessin expects it to be painted dark grey instead
     * of orange.
     */
    public static class Coque extends Poisson {
        public Coque(int x, int y) { super(x, y); }
    }

    /**
     * Casse throws on every move, and deplacement expects the other elements to keep moving
     * anyway.
     */
    public static class Casse extends Poisson {
        public Casse() { super(0, 0); }
        @Override public void seDeplacer() { throw new IllegalStateException(); }
    }

    /**
     * SansNom has no getNom, and dessin expects this to produce red text.
     */
    public static class SansNom {
        public int getX() { return 0; }
        public int getY() { return 0; }
    }

    /**
     * XTexte's getX returns a String instead of an int, a second case that dessin expects to
     * produce red text.
     */
    public static class XTexte {
        public String getX() { return "0"; }
        public int getY() { return 0; }
        public String getNom() { return "x"; }
    }

    /**
     * The alpha byte is masked off, so these colours compare directly with couleur's masked getRGB
     * values.
     */
    private static final int FOND = 0x0077BE, ORANGE = Color.ORANGE.getRGB() & 0xFFFFFF,
            GRIS = Color.DARK_GRAY.getRGB() & 0xFFFFFF, ROUGE = Color.RED.getRGB() & 0xFFFFFF;
    private final SimulateurAquarium fenetre = new SimulateurAquarium();

    @After
    public void fermer() {
        fenetre.dispose();
    }

    /**
     * With true this returns the AquariumPanel, and with false the first other child, which the
     * tests treat as the button bar.
     */
    private Component trouver(boolean aquarium) {
        for (Component c : fenetre.getContentPane().getComponents())
            if (c instanceof AquariumPanel == aquarium) return c;
        throw new AssertionError("composant absent");
    }

    private List<String> boutons() {
        List<String> noms = new ArrayList<>();
        for (Component c : ((JPanel) trouver(false)).getComponents()) noms.add(((JButton) c).getText());
        return noms;
    }

    private JButton bouton(int i) {
        return (JButton) ((JPanel) trouver(false)).getComponent(i);
    }

    private BufferedImage peindre() {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        trouver(true).paint(g);
        g.dispose();
        return image;
    }

    private static int couleur(BufferedImage image, int x, int y) {
        return image.getRGB(x, y) & 0xFFFFFF;
    }

    /**
     * Scans the band x 10–199, y 5–24 and returns true on the first pure red pixel.
     */
    private static boolean texteRouge(BufferedImage image) {
        for (int x = 10; x < 200; x++)
            for (int y = 5; y < 25; y++)
                if (couleur(image, x, y) == ROUGE) return true;
        return false;
    }

    private static void attendre(BooleanSupplier condition) throws InterruptedException {
        long fin = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Fails once 5000 ms have passed, so a stalled animation cannot hang the test.
            assertTrue("délai dépassé", System.currentTimeMillis() < fin);
            Thread.sleep(10);
        }
    }

    @Test
    public void tableau() throws Exception {
        Poisson a = new Poisson(100, 50), b = new Poisson(200, 150), apres = new Poisson(0, 0);
        Object[] tableau = {a, null, b};
        fenetre.demarrerAnimation(tableau);
        // The slot is replaced after the start, and the test expects apres never to move, so the
        // array's contents are fixed at the call and the null entry is skipped.
        tableau[1] = apres;

        assertTrue(fenetre.isVisible());
        assertFalse(trouver(false).isVisible());
        attendre(() -> a.appels >= 2 && b.appels >= 2);
        assertEquals(0, apres.appels);
        BufferedImage image = peindre();
        // The fish at (100, 50) is expected to be orange 20 px right of and 10 px below its
        // position.
        assertEquals(ORANGE, couleur(image, 120, 60));
        assertEquals(ORANGE, couleur(image, 220, 160));
    }

    @Test
    public void collectionVivante() throws Exception {
        Poisson a = new Poisson(0, 0), ajoute = new Poisson(0, 0);
        // CopyOnWriteArrayList allows the add below while the animation iterates, and the test
        // expects the added element to start moving.
        List<Object> liste = new CopyOnWriteArrayList<>(Arrays.asList(a));
        fenetre.demarrerAnimation(liste);

        assertFalse(trouver(false).isVisible());
        attendre(() -> a.appels >= 1);
        liste.add(ajoute);
        attendre(() -> ajoute.appels >= 1);
    }

    @Test
    public void catalogue() throws Exception {
        Poisson premier = new Poisson(0, 0), second = new Poisson(0, 0);
        Map<String, List<Poisson>> catalogue = new LinkedHashMap<>();
        catalogue.put("Zèbres", Arrays.asList(premier));
        catalogue.put("Anges", Arrays.asList(second));
        fenetre.demarrerAnimation(catalogue);

        assertTrue(trouver(false).isVisible());
        assertEquals(Arrays.asList("Zèbres", "Anges"), boutons());
        // Only the first category is animated: premier moves while second stays at zero.
        attendre(() -> premier.appels >= 2);
        assertEquals(0, second.appels);

        bouton(1).doClick();
        attendre(() -> second.appels >= 1);
        // avant is read after second has started, so premier must not move while second makes two
        // more moves.
        int avant = premier.appels;
        attendre(() -> second.appels >= 3);
        assertEquals(avant, premier.appels);

        // A new map replaces the old button bar instead of adding to it.
        fenetre.demarrerAnimation(Map.of("Seul", List.of(premier)));
        assertEquals(Arrays.asList("Seul"), boutons());
    }

    @Test
    public void deplacement() throws Exception {
        Poisson a = new Poisson(0, 0), b = new Poisson(0, 0);
        // Neither the throwing Casse nor the String without seDeplacer may stop a and b from
        // reaching three moves.
        fenetre.demarrerAnimation(new Object[] {new Casse(), "sans seDeplacer", a, b});
        attendre(() -> a.appels >= 3 && b.appels >= 3);
    }

    @Test
    public void dessin() throws Exception {
        fenetre.demarrerAnimation(new Object[] {new Poisson(100, 50), new Coque(300, 200)});
        BufferedImage image = peindre();
        assertEquals(ORANGE, couleur(image, 120, 60));
        // The fish also covers (90, 60), left of its x, but not (150, 60), which shows the
        // background.
        assertEquals(ORANGE, couleur(image, 90, 60));
        assertEquals(FOND, couleur(image, 150, 60));
        assertEquals(GRIS, couleur(image, 330, 212));
        assertEquals(GRIS, couleur(image, 325, 195));
        assertFalse(texteRouge(image));

        // Each bad element must produce red text and still let the good fish be painted.
        for (Object mauvais : new Object[] {new SansNom(), new XTexte()}) {
            fenetre.demarrerAnimation(new Object[] {mauvais, new Poisson(100, 50)});
            image = peindre();
            assertTrue(texteRouge(image));
            assertEquals(ORANGE, couleur(image, 120, 60));
        }
    }

    @Test
    public void casLimites() throws Exception {
        Poisson a = new Poisson(100, 50);
        fenetre.demarrerAnimation(Map.of("A", List.of(a)));
        // An empty map leaves the previous animation running, so a keeps moving.
        fenetre.demarrerAnimation(Map.of());
        int avant = a.appels;
        attendre(() -> a.appels > avant);

        // A null array clears the scene, so the point where the fish was shows the background
        // again, and a null Iterable does the same below.
        fenetre.demarrerAnimation((Object[]) null);
        assertEquals(FOND, couleur(peindre(), 120, 60));
        fenetre.demarrerAnimation(new Object[] {a});
        fenetre.demarrerAnimation((Iterable<?>) null);
        assertEquals(FOND, couleur(peindre(), 120, 60));
    }
}
