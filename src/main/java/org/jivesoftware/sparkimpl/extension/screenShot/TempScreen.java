/*
 * Shows a captured screen dimmed except for a chosen area, and turns mouse presses, drags and
 * releases into a small state machine over States: START, then SELECT while an area is dragged
 * out, then SELECTED; DRAW and the tool, stroke, colour and move flag are set from outside through
 * the setters. Finished drawings sit in a list, the one being dragged sits in a separate field,
 * and both are painted clipped to the area. createResult crops the capture to the area and paints
 * the finished drawings onto it; saving and finishing both go through it. The capture's tool bar
 * and palette are added to this panel and placed next to the area.
 */
package org.jivesoftware.sparkimpl.extension.screenShot;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;
import org.jivesoftware.resource.Res;
import org.jivesoftware.spark.core.util.GraphicUtils;

/**
 * The drawing surface of the screen capture: it shows the whole screen as captured, dimmed, and
 * lets the user drag out the area to keep (which can then be dragged elsewhere), draw on it
 * (rectangles, ellipses, arrows, free lines, text, and a mosaic that hides what is under it),
 * take drawings back, save the area to a file or hand it to the capture (double-click or the
 * finish button). Escape or a right click closes the capture.
 * <p/>
 * The capture's tool bar, and its colour palette while a tool is chosen, are shown under the
 * area.
 */
public class TempScreen extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final Logger logger_ = Logger.getLogger(TempScreen.class);

    /**
     * Disposed by close; its always-on-top flag is dropped while the save dialog is open.
     */
    private final JFrame frame;
    private final CaptureScreen captureScreen;
    /**
     * Painted at 0,0 in panel coordinates; it is also the source for the result and for the mosaic
     * colours. setInit replaces it.
     */
    private BufferedImage image;

    private States current = States.START;
    /**
     * When true, a press inside the area drags the area instead of starting a new one. setInit and
     * the end of a selection both set it back to true.
     */
    private boolean move;
    /**
     * Only TEXT, ARROW and FILTER are checked by startDrawing; any other value becomes a Shape,
     * which is painted as an ellipse for ELLIPSE, a free path for BRUSH and a rectangle otherwise.
     */
    private String type = "RECTANGLE";
    private float stroke = 2.0f;
    private Color color = Color.RED;

    /**
     * Kept in panel coordinates, and null while no area is chosen; it may extend past the capture
     * after a move.
     */
    private Rectangle selection;
    /**
     * The anchor both for a new area and for the offset while moving the area.
     */
    private Point pressPoint;
    /**
     * Not null only between the press and the release of an area move; handleDragged uses that to
     * tell a move from other drags.
     */
    private Point selectionOrigin;

    /**
     * The drawings on the area, oldest first: shapes (with their colour and stroke), arrows,
     * texts and mosaics.
     */
    private final List<Object> drawings = new ArrayList<Object>();
    /**
     * Not yet in drawings; handleReleased adds it only if it has a size. It stays null for the
     * text tool.
     */
    private Object drawing;

    /**
     * Text is typed here over the area and becomes a DrawString only when commitWord runs.
     */
    private final JTextField word = new JTextField();

    public TempScreen(JFrame frame, BufferedImage image, int width, int height, CaptureScreen captureScreen) {
        this.frame = frame;
        this.captureScreen = captureScreen;
        this.image = image;
        // A null layout means the text field, tool bar and palette all keep the bounds set by
        // hand.
        setLayout(null);
        setSize(width, height);

        word.setVisible(false);
        word.setOpaque(false);
        word.setBorder(javax.swing.BorderFactory.createDashedBorder(Color.GRAY));
        // Enter commits the typed text.
        word.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commitWord();
            }
        });
        add(word);

        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                handlePressed(e);
            }

            public void mouseDragged(MouseEvent e) {
                handleDragged(e);
            }

            public void mouseReleased(MouseEvent e) {
                handleReleased(e);
            }

            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2 && selection != null
                        && selection.contains(e.getPoint())) {
                    finishScreenCut(TempScreen.this);
                }
            }

            public void mouseMoved(MouseEvent e) {
                boolean inside = selection != null && selection.contains(e.getPoint());
                // The move cursor shows only while the area is chosen, movable and under the
                // pointer.
                setCursor(inside && current == States.SELECTED && move ? Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)
                        : captureScreen.getCursor());
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);

        // WHEN_IN_FOCUSED_WINDOW lets Escape close the capture even while the text field has
        // focus.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "exitCapture");
        getActionMap().put("exitCapture", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
    }

    /**
     * Starts over on a new capture of the screen.
     *
     * @param image the capture.
     */
    public void setInit(BufferedImage image) {
        this.image = image;
        selection = null;
        drawings.clear();
        drawing = null;
        current = States.START;
        move = true;
        word.setVisible(false);
        word.setText("");
        hideTools();
        repaint();
    }

    public void setCurrent(States current) {
        this.current = current;
    }

    public void setMove(boolean move) {
        this.move = move;
    }

    /**
     * @param type the drawing tool: RECTANGLE, ELLIPSE, ARROW, BRUSH, TEXT or FILTER.
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param stroke the line width; for the text tool, the font size.
     */
    public void setStroke(float stroke) {
        this.stroke = stroke;
        // A hidden field gets its font again in startDrawing, so only a visible one needs it now.
        if (word.isVisible()) {
            word.setFont(word.getFont().deriveFont(stroke));
        }
    }

    public void setColor(Color color) {
        this.color = color;
        // commitWord takes the text colour from the field's foreground, so the field has to follow
        // the chosen colour.
        word.setForeground(color);
    }

    /**
     * @return the field the text tool's text is typed in.
     */
    public Component getWord() {
        return word;
    }

    /**
     * Takes the last drawing back.
     */
    public void removeEnd() {
        // An empty list does nothing, and text still in the field is not touched.
        if (!drawings.isEmpty()) {
            drawings.remove(drawings.size() - 1);
            repaint();
        }
    }

    /**
     * Lets the user save the chosen area, with its drawings, as a PNG file.
     */
    public void saveSelectBuffImg() {
        BufferedImage result = createResult();
        if (result == null) {
            return;
        }
        // The dialog opens in the folder of the capture's temp file and suggests a file named from
        // the current time.
        JFileChooser chooser = new JFileChooser(captureScreen.getTempScreenFile().getParentFile());
        chooser.setDialogTitle(Res.getString("title.screenshot.save"));
        chooser.setFileFilter(new FileNameExtensionFilter("PNG", "png"));
        chooser.setSelectedFile(new File(captureScreen.getCurrentTime() + ".png"));
        // The frame stops being always on top so the dialog can show above it; the finally block
        // restores this even if saving throws.
        frame.setAlwaysOnTop(false);
        try {
            if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                // The check ignores case, so "shot" becomes "shot.png" while "shot.PNG" is kept as
                // it is.
                if (!file.getName().toLowerCase().endsWith(".png")) {
                    file = new File(file.getPath() + ".png");
                }
                GraphicUtils.saveToFile(result, file);
                logger_.info("Screenshot saved to " + file);
            }
        }
        finally {
            frame.setAlwaysOnTop(true);
        }
    }

    /**
     * Hands the chosen area, with its drawings, to the capture (which puts it into the chat and
     * onto the clipboard) and closes the capture.
     *
     * @param screen the surface to take the area from.
     */
    public void finishScreenCut(TempScreen screen) {
        // The result comes from the surface given, but this surface is the one that gets closed.
        BufferedImage result = screen.createResult();
        if (result == null) {
            return;
        }
        // The result has to be built before close, because close hides the text field that
        // createResult commits from.
        captureScreen.setCutImage(result);
        close();
        captureScreen.updateScreenShot();
    }

    /**
     * Only hides things and disposes the frame; the selection and drawings remain until setInit.
     */
    private void close() {
        word.setVisible(false);
        hideTools();
        frame.dispose();
    }

    // ---------------------------------------------------------------- mouse

    private void handlePressed(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3) {
            // While drawing or with an area chosen, a right click only resets the capture; a
            // second one then closes it.
            if (current == States.DRAW || selection != null) {
                // A right click first drops the chosen area, then closes.
                setInit(image);
            }
            else {
                close();
            }
            return;
        }
        // A press outside the field commits its text first, so starting new text or a new area
        // keeps what was typed.
        if (word.isVisible() && !word.getBounds().contains(e.getPoint())) {
            commitWord();
        }
        pressPoint = e.getPoint();
        // Order matters: drawing inside the area wins, then moving the area, then a new area. In
        // DRAW, a press outside the area matches no branch and does nothing.
        if (current == States.DRAW && selection != null && selection.contains(pressPoint)) {
            startDrawing(pressPoint);
        }
        else if (selection != null && move && selection.contains(pressPoint)) {
            selectionOrigin = selection.getLocation();
        }
        else if (current == States.START || current == States.SELECTED) {
            // The rectangle starts at zero size at the press; the tools stay hidden while it is
            // dragged.
            selection = new Rectangle(pressPoint);
            current = States.SELECT;
            hideTools();
        }
    }

    private void handleDragged(MouseEvent e) {
        Point p = e.getPoint();
        if (current == States.SELECT) {
            // Normalised so every drag direction works: a press at (100,80) dragged to (40,50)
            // gives x 40, y 50, width 60, height 30.
            selection = new Rectangle(Math.min(pressPoint.x, p.x), Math.min(pressPoint.y, p.y),
                    Math.abs(p.x - pressPoint.x), Math.abs(p.y - pressPoint.y));
        }
        else if (current == States.DRAW && drawing != null && selection != null) {
            // Points are clamped so drawings stay within the area.
            continueDrawing(clamp(p));
        }
        else if (selectionOrigin != null) {
            // The drag offset is added to the area's start position: origin (10,10), press (50,50)
            // and pointer (70,45) give (30,5). The tool bar follows the area.
            selection.setLocation(selectionOrigin.x + p.x - pressPoint.x, selectionOrigin.y + p.y - pressPoint.y);
            showTools();
        }
        repaint();
    }

    private void handleReleased(MouseEvent e) {
        if (current == States.SELECT) {
            // An area under 3 pixels in either direction counts as a click and is dropped, so 2 by
            // 100 returns to START.
            if (selection.width < 3 || selection.height < 3) {
                selection = null;
                current = States.START;
            }
            else {
                current = States.SELECTED;
                move = true;
                showTools();
            }
        }
        else if (current == States.DRAW && drawing != null) {
            // A click that draws nothing is not stored, so removeEnd never takes back an invisible
            // entry.
            if (hasSize(drawing)) {
                drawings.add(drawing);
            }
            drawing = null;
        }
        // Any release ends an area move.
        selectionOrigin = null;
        repaint();
    }

    /**
     * Tells whether a finished drawing has anything to show; a DrawString or any other type always
     * counts.
     */
    private static boolean hasSize(Object d) {
        if (d instanceof Mosaic) {
            return ((Mosaic) d).area.width > 0;
        }
        if (d instanceof ArrowLine) {
            return !((ArrowLine) d).getStartPoint().equals(((ArrowLine) d).getMovePoint());
        }
        if (d instanceof Shape) {
            Shape s = (Shape) d;
            Rectangle b = s.path.getBounds();
            // A brush path made only of its moveTo has 0 by 0 bounds, so a single click is
            // dropped; a rectangle or ellipse needs an end that differs from its start.
            return "BRUSH".equals(s.type) ? b.width > 0 || b.height > 0 : !s.start.equals(s.end);
        }
        return true;
    }

    /**
     * Both edges count as inside: with area (10,10,100,50), the point (200,5) becomes (110,10).
     */
    private Point clamp(Point p) {
        return new Point(Math.max(selection.x, Math.min(p.x, selection.x + selection.width)),
                Math.max(selection.y, Math.min(p.y, selection.y + selection.height)));
    }

    // ---------------------------------------------------------------- drawings

    private void startDrawing(Point p) {
        // Round caps and joins keep free lines and arrow ends smooth.
        BasicStroke bs = new BasicStroke(stroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        if ("TEXT".equals(type)) {
            // The stroke, rounded, is used as the font size.
            word.setFont(new Font(Font.DIALOG, Font.PLAIN, Math.round(stroke)));
            word.setForeground(color);
            word.setText("");
            // The field is one line high plus 6 pixels of padding, and reaches the area's right
            // edge but is never narrower than 80 pixels.
            int height = word.getFontMetrics(word.getFont()).getHeight() + 6;
            word.setBounds(p.x, p.y, Math.max(80, selection.x + selection.width - p.x), height);
            word.setVisible(true);
            word.requestFocusInWindow();
            // With no drawing in progress, the drags and release that follow ignore the text tool.
            drawing = null;
        }
        else if ("ARROW".equals(type)) {
            drawing = new ArrowLine(p, p, color, bs);
        }
        else if ("FILTER".equals(type)) {
            drawing = new Mosaic(p);
        }
        else {
            Path2D.Float path = new Path2D.Float();
            path.moveTo(p.x, p.y);
            // Rectangles, ellipses and brush lines all start a path at the press; only BRUSH
            // paints the path.
            drawing = new Shape(type, p, path, color, bs);
        }
    }

    private void continueDrawing(Point p) {
        if (drawing instanceof ArrowLine) {
            ((ArrowLine) drawing).setMovePoint(p);
        }
        else if (drawing instanceof Mosaic) {
            Mosaic mosaic = (Mosaic) drawing;
            // The mosaic's rectangle is rebuilt from its fixed start point, just like a new area.
            mosaic.area = new Rectangle(Math.min(mosaic.start.x, p.x), Math.min(mosaic.start.y, p.y),
                    Math.abs(p.x - mosaic.start.x), Math.abs(p.y - mosaic.start.y));
        }
        else if (drawing instanceof Shape) {
            Shape shape = (Shape) drawing;
            // A rectangle or ellipse uses only the end point, while a brush path gains every
            // clamped point of the drag.
            shape.end = p;
            shape.path.lineTo(p.x, p.y);
        }
    }

    private void commitWord() {
        if (word.isVisible() && word.getText().length() > 0) {
            // The baseline is the field's top plus the font ascent, and 3 pixels are added on each
            // axis so the text lands where it was typed.
            Point p = new Point(word.getX() + 3, word.getY() + word.getFontMetrics(word.getFont()).getAscent() + 3);
            // The font size is stored as the stroke's line width; paintDrawings builds a Dialog
            // font from it again.
            drawings.add(new DrawString(p, word.getText(), word.getForeground(), new BasicStroke(word.getFont().getSize2D())));
        }
        // The field is cleared and hidden even when it was empty.
        word.setText("");
        word.setVisible(false);
        repaint();
    }

    /**
     * Paints the drawings; the mosaics are taken from the capture itself.
     */
    private void paintDrawings(Graphics2D g, List<Object> list) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Painting follows the list order, so later drawings cover earlier ones.
        for (Object o : list) {
            if (o instanceof Shape) {
                Shape shape = (Shape) o;
                g.setColor(shape.color);
                g.setStroke(shape.bs);
                // The bounding box is taken from start and end, so a rectangle or ellipse can be
                // dragged in any direction.
                int x = Math.min(shape.start.x, shape.end.x);
                int y = Math.min(shape.start.y, shape.end.y);
                int w = Math.abs(shape.end.x - shape.start.x);
                int h = Math.abs(shape.end.y - shape.start.y);
                if ("ELLIPSE".equals(shape.type)) {
                    g.drawOval(x, y, w, h);
                }
                else if ("BRUSH".equals(shape.type)) {
                    g.draw(shape.path);
                }
                else {
                    g.drawRect(x, y, w, h);
                }
            }
            else if (o instanceof ArrowLine) {
                paintArrow(g, (ArrowLine) o);
            }
            else if (o instanceof DrawString) {
                DrawString text = (DrawString) o;
                g.setColor(text.getColor());
                g.setFont(new Font(Font.DIALOG, Font.PLAIN, Math.round(text.getBs().getLineWidth())));
                g.drawString(text.getText(), text.getPoint().x, text.getPoint().y);
            }
            else if (o instanceof Mosaic) {
                paintMosaic(g, ((Mosaic) o).area);
            }
        }
    }

    private static void paintArrow(Graphics2D g, ArrowLine arrow) {
        Point a = arrow.getStartPoint();
        Point b = arrow.getMovePoint();
        // A zero-length arrow has no direction, so nothing is painted for it.
        if (a.equals(b)) {
            return;
        }
        g.setColor(arrow.getColor());
        g.setStroke(arrow.getBs());
        g.drawLine(a.x, a.y, b.x, b.y);
        double angle = Math.atan2(b.y - a.y, b.x - a.x);
        // The head grows with the line width: width 2 gives a head 12 pixels long and 12 pixels
        // across its base.
        float size = 8 + arrow.getBs().getLineWidth() * 2;
        Path2D.Float head = new Path2D.Float();
        head.moveTo(0, 0);
        head.lineTo(-size, -size / 2);
        head.lineTo(-size, size / 2);
        head.closePath();
        // The head is built pointing along +x with its tip at the origin, then turned to the
        // line's angle and moved to the end point.
        AffineTransform at = AffineTransform.getTranslateInstance(b.x, b.y);
        at.rotate(angle);
        g.fill(at.createTransformedShape(head));
    }

    private void paintMosaic(Graphics2D g, Rectangle area) {
        if (image == null || area == null) {
            return;
        }
        // Each 8-pixel cell is filled with the capture pixel at its centre, limited to the
        // capture's size. The last row and column are cut at the area edge, so an area 20 wide
        // gives cells 8, 8 and 4 wide.
        int cell = 8;
        for (int x = area.x; x < area.x + area.width; x += cell) {
            for (int y = area.y; y < area.y + area.height; y += cell) {
                int cx = Math.min(x + cell / 2, image.getWidth() - 1);
                int cy = Math.min(y + cell / 2, image.getHeight() - 1);
                // The centre falls below zero when the area was moved off the capture's left or
                // top edge; those cells are skipped.
                if (cx < 0 || cy < 0) {
                    continue;
                }
                // Colours are taken from the capture itself, so earlier drawings under a mosaic
                // are covered, not blended in.
                g.setColor(new Color(image.getRGB(cx, cy)));
                g.fillRect(x, y, Math.min(cell, area.x + area.width - x), Math.min(cell, area.y + area.height - y));
            }
        }
    }

    /**
     * @return the chosen area of the capture with its drawings, or null when no area is chosen.
     */
    private BufferedImage createResult() {
        // Committing first means text still being typed ends up in the result.
        commitWord();
        if (image == null || selection == null || selection.width <= 0 || selection.height <= 0) {
            return null;
        }
        // The area may have been moved partly off the capture, so only the overlap is kept.
        Rectangle area = selection.intersection(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
        if (area.isEmpty()) {
            return null;
        }
        BufferedImage result = new BufferedImage(area.width, area.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        // Translating by the area's corner maps panel coordinates onto the result, so the whole
        // capture and the drawings can be painted unchanged and are cropped by the image bounds.
        g.translate(-area.x, -area.y);
        g.drawImage(image, 0, 0, null);
        paintDrawings(g, drawings);
        g.dispose();
        return result;
    }

    // ---------------------------------------------------------------- tools

    private void showTools() {
        ScreenToolPanel toolBar = captureScreen.getToolBar();
        // The shared tool bar is added to this panel the first time it is shown.
        if (toolBar.getParent() != this) {
            add(toolBar);
        }
        toolBar.setSize(toolBar.getPreferredSize());
        // The tool bar lines up with the area's right edge but stays inside the panel. It goes 4
        // pixels below the area unless twice its height (room for the palette too) would overflow.
        // Example: panel 1080 high, tool bar 30, area bottom 1040, so y 1044 plus 60 is too much
        // and the bar goes above.
        int x = Math.max(0, Math.min(selection.x + selection.width - toolBar.getWidth(), getWidth() - toolBar.getWidth()));
        int y = selection.y + selection.height + 4;
        if (y + toolBar.getHeight() * 2 > getHeight()) {
            y = Math.max(0, selection.y - toolBar.getHeight() - 4);
        }
        toolBar.setLocation(x, y);
        toolBar.setVisible(true);

        ScreenColorPalettePanel palette = captureScreen.getColorPalette();
        if (palette != null) {
            if (palette.getParent() != this) {
                // The palette is added hidden; here it is only placed under the tool bar.
                palette.setVisible(false);
                add(palette);
            }
            palette.setLocation(x, y + toolBar.getHeight() + 2);
        }
        validate();
    }

    private void hideTools() {
        captureScreen.getToolBar().setVisible(false);
        if (captureScreen.getColorPalette() != null) {
            captureScreen.getColorPalette().setVisible(false);
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        // Working on a copy keeps the composite and clip from reaching the caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.drawImage(image, 0, 0, null);
        // The screen is dimmed outside the chosen area.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
        g2.setColor(Color.BLACK);
        if (selection == null) {
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
        else {
            // The whole panel minus the selection is filled, so the chosen area stays at full
            // brightness.
            java.awt.geom.Area dim = new java.awt.geom.Area(new Rectangle(0, 0, getWidth(), getHeight()));
            dim.subtract(new java.awt.geom.Area(selection));
            g2.fill(dim);
        }
        g2.setComposite(AlphaComposite.SrcOver);
        if (selection != null) {
            // A separate clipped copy keeps drawings, the one being dragged included, from
            // painting outside the area.
            Graphics2D clip = (Graphics2D) g2.create();
            clip.clip(selection);
            // A copy of the list lets the drawing being dragged paint on top without being stored.
            List<Object> all = new ArrayList<Object>(drawings);
            if (drawing != null) {
                all.add(drawing);
            }
            paintDrawings(clip, all);
            clip.dispose();
            g2.setColor(new Color(0x2aaeea));
            g2.setStroke(new BasicStroke(1));
            // Width and height minus one keep the border inside the area.
            g2.drawRect(selection.x, selection.y, selection.width - 1, selection.height - 1);
            g2.setColor(Color.WHITE);
            // The size label goes above the area, or inside its top when the area is 14 pixels or
            // less from the panel's top.
            g2.drawString(selection.width + " x " + selection.height, selection.x + 2,
                    selection.y > 14 ? selection.y - 3 : selection.y + 12);
        }
        g2.dispose();
    }

    /**
     * A rectangle, ellipse or free line.
     */
    private static class Shape {
        final String type;
        final Point start;
        /**
         * Only the end point changes during a drag; colour and stroke are fixed when the shape
         * starts.
         */
        Point end;
        final Path2D.Float path;
        final Color color;
        final BasicStroke bs;

        Shape(String type, Point start, Path2D.Float path, Color color, BasicStroke bs) {
            this.type = type;
            this.start = start;
            this.end = start;
            this.path = path;
            this.color = color;
            this.bs = bs;
        }
    }

    /**
     * An area shown as coarse squares.
     */
    private static class Mosaic {
        final Point start;
        /**
         * Stays empty until the first drag; hasSize then checks its width.
         */
        Rectangle area = new Rectangle();

        Mosaic(Point start) {
            this.start = start;
        }
    }
}
