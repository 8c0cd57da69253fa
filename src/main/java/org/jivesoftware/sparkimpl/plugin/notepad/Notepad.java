/*
 * Builds a Swing text editor window around one JTextArea, with a menu bar, a tool bar and a
 * right-click popup whose items call a shared set of handler methods. A document listener sets the
 * changed flag on every edit. The flag is cleared only after a successful open, save or New, and
 * New, Exit and window closing read it to decide whether to ask about saving. fileName holds the
 * canonical path of the current file, or "" when none has been opened or saved, in which case
 * doSave hands off to doSaveAs to pick one. Text is read and written as bytes in the platform
 * default charset, and the frame title shows the file name without its .txt ending.
 */
package org.jivesoftware.sparkimpl.plugin.notepad;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import org.jivesoftware.ui.components.popupmenu.CustomMenu;
import org.jivesoftware.ui.components.popupmenu.CustomPopupMenu;
import org.jivesoftware.ui.font.FontSingleton;

/**
 * Menu items, tool bar buttons and popup items share the private ...ActionPerformed handlers, so
 * changing a handler changes every entry point that calls it.
 */
public class Notepad extends JFrame {

	private JScrollPane textScrollPane;
	
	/**
	 * The only editing surface. It is created in initComponents after the menus, and the
	 * activation and popup listeners rely on it existing by then.
	 */
	public JTextArea textBox;

	/**
	 * True once the document has had any insert, remove or attribute change since the last
	 * successful open, save or New. Save prompts read it, and callers of doSave read it afterwards
	 * to learn whether the write succeeded.
	 */
	private boolean changed;

	/**
	 * Canonical path of the file being edited; the literal "" means no file yet.
	 */
	private String fileName = "";

	/**
	 * Replaced by a new chooser on each Font command.
	 */
	private MyFontChooser fontChooser;

	// menu declare
	private JMenuBar tedMenuBar;
	private JSeparator jSeparator1;
	private JMenu fileMenu;
	private JMenuItem newMenuItem;
	private JMenuItem openMenuItem;
	private JMenuItem saveMenuItem;
	private JMenuItem saveAsMenuItem;
	private JSeparator jSeparator2;
	private JMenuItem exitMenuItem;
	private JMenu editMenu;
	private JMenuItem copyMenuItem;
	private JMenuItem pasteMenuItem;
	private JMenuItem cutMenuItem;
	private JSeparator jSeparator3;
	private JMenuItem selAllMenuItem;
	private JMenuItem findMenuItem;
	private JMenuItem replaceMenuItem;
	private JMenu setMenu;
	private JMenuItem FcolorMenuItem;
	private JMenuItem BcolorMenuItem;
	private JSeparator jSeparator4;
	private JMenuItem FontMenuItem;
	private JMenuItem MenuItem;
	private JMenu helpMenu;
	private JMenuItem aboutMenuItem;

	// tool bar
	private JToolBar toolBar;

	/**
	 * Keys matched in makeNavigationButton to pick which handler a tool bar button gets. They are
	 * not set as the buttons' action commands.
	 */
	private String COPY = "copy";

	private String CUT = "cut";

	private String PASTE = "paste";

	private String NEW = "new";

	private String OPEN = "open";

	private String SAVE = "save";

	private String SAVEAS = "saveas";

	private String SELALL = "selall";

	private String FIND = "find";

	private String REPLACE = "replace";

	/**
	 * Starting font of the text box, set once in initComponents.
	 */
	private Font firstFont;

	/**
	 * Builds every component before sizing the frame to 800 by 600. The frame stays hidden until
	 * setVisible is called, as main does.
	 */
	public Notepad() {

		initComponents();

		setSize(800, 600);

		// Each time the frame is activated, focus goes back to the text area, so keys typed after
		// a dialog closes land in the text.
		addWindowListener(new WindowAdapter() {

			public void windowActivated(WindowEvent e) {

				textBox.requestFocus();

			}

		});

	}

	/**
	 * Creates the menus and wires their listeners, then adds the text area, popup and tool bar.
	 * textBox must exist before createPopupMenu, which attaches its mouse listener to it.
	 */
	private void initComponents(){

		textScrollPane = new JScrollPane();

		setTitle("Kelan记事本");

		// exitForm decides: the window stays when the user goes back to the text.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {

				exitForm(e);

			}

		});

		getAccessibleContext()
				.setAccessibleName("MyTextEditor Frame");

		getAccessibleContext()
				.setAccessibleDescription("MyTextEditor frame.");

		tedMenuBar = new JMenuBar();

		fileMenu = new CustomMenu();

		newMenuItem = new JMenuItem();

		jSeparator1 = new JSeparator();

		newMenuItem = new JMenuItem();

		openMenuItem = new JMenuItem();

		saveMenuItem = new JMenuItem();

		saveAsMenuItem = new JMenuItem();

		jSeparator2 = new JSeparator();

		exitMenuItem = new JMenuItem();

		editMenu = new CustomMenu();

		copyMenuItem = new JMenuItem();

		pasteMenuItem = new JMenuItem();

		cutMenuItem = new JMenuItem();

		jSeparator3 = new JSeparator();

		selAllMenuItem = new JMenuItem();

		findMenuItem = new JMenuItem();

		replaceMenuItem = new JMenuItem();

		setMenu = new CustomMenu();

		FcolorMenuItem = new JMenuItem();

		BcolorMenuItem = new JMenuItem();

		jSeparator4 = new JSeparator();

		FontMenuItem = new JMenuItem();

		helpMenu = new CustomMenu();

		aboutMenuItem = new JMenuItem();

		// Mnemonics open a menu with Alt plus the letter, while the accelerators set on items fire
		// them directly with Ctrl.
		fileMenu.setMnemonic('f');
		fileMenu.setText("文件(F)");
		newMenuItem.setText("新建(N)");
		newMenuItem.setMnemonic('n');
		newMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
				InputEvent.CTRL_MASK));
		fileMenu.add(newMenuItem);

		newMenuItem.getAccessibleContext().setAccessibleName(
				"New Menu Item");
		newMenuItem.getAccessibleContext().setAccessibleDescription(
				"New menu item.");

		fileMenu.add(jSeparator1);

		openMenuItem.setText("打开(O)...");
		openMenuItem.setMnemonic('o');
		openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
				InputEvent.CTRL_MASK));
		fileMenu.add(openMenuItem);

		openMenuItem.getAccessibleContext().setAccessibleName(
				"Open Menu Item");
		openMenuItem.getAccessibleContext().setAccessibleDescription(
				"Open menu item.");

		saveMenuItem.setText("保存(S)");
		saveMenuItem.setMnemonic('s');
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				InputEvent.CTRL_MASK));
		fileMenu.add(saveMenuItem);

		saveMenuItem.getAccessibleContext().setAccessibleName(
				"Save Menu Item");
		saveMenuItem.getAccessibleContext().setAccessibleDescription(
				"Save menu item.");

		saveAsMenuItem.setText("另存为(A)...");
		saveAsMenuItem.setMnemonic('a');
		fileMenu.add(saveAsMenuItem);

		saveAsMenuItem.getAccessibleContext().setAccessibleName(
				"Save As Menu Item");
		saveAsMenuItem.getAccessibleContext().setAccessibleDescription(
				"Save as menu item.");

		fileMenu.add(jSeparator2);

		exitMenuItem.setText("退出(X)");
		exitMenuItem.setMnemonic('x');
		// Exit uses Ctrl+Q; Ctrl+X is taken by Cut in the Edit menu.
		exitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
				InputEvent.CTRL_MASK));
		fileMenu.add(exitMenuItem);

		exitMenuItem.getAccessibleContext().setAccessibleName(
				"Exit Menu Item");
		exitMenuItem.getAccessibleContext().setAccessibleDescription(
				"Exit menu item.");

		tedMenuBar.add(fileMenu);

		fileMenu.getAccessibleContext().setAccessibleName("File Menu");
		fileMenu.getAccessibleContext().setAccessibleDescription(
				"File menu.");

		editMenu.setMnemonic('e');
		editMenu.setText("编辑(E)");
		copyMenuItem.setText("复制(C)");
		copyMenuItem.setMnemonic('c');
		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				InputEvent.CTRL_MASK));
		editMenu.add(copyMenuItem);

		copyMenuItem.getAccessibleContext().setAccessibleName(
				"Copy Menu Item");
		copyMenuItem.getAccessibleContext().setAccessibleDescription(
				"Copy menu item.");

		pasteMenuItem.setText("粘贴(V)");
		pasteMenuItem.setMnemonic('v');
		pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
				InputEvent.CTRL_MASK));
		editMenu.add(pasteMenuItem);

		pasteMenuItem.getAccessibleContext().setAccessibleName(
				"Paste Menu Item");
		pasteMenuItem.getAccessibleContext().setAccessibleDescription(
				"Paste menu item.");

		cutMenuItem.setText("剪切(X)");
		cutMenuItem.setMnemonic('x');
		cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
				InputEvent.CTRL_MASK));
		editMenu.add(cutMenuItem);

		cutMenuItem.getAccessibleContext().setAccessibleName(
				"Cut Menu Item");
		cutMenuItem.getAccessibleContext().setAccessibleDescription(
				"Cut menu item.");

		editMenu.add(jSeparator3);

		selAllMenuItem.setText("全选(A)");
		selAllMenuItem.setMnemonic('a');
		selAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
				InputEvent.CTRL_MASK));
		editMenu.add(selAllMenuItem);

		selAllMenuItem.getAccessibleContext().setAccessibleName(
				"SelAll Menu Item");
		selAllMenuItem.getAccessibleContext().setAccessibleDescription(
				"SelAll menu item.");

		findMenuItem.setText("查找(F)");
		findMenuItem.setMnemonic('f');
		findMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,
				InputEvent.CTRL_MASK));
		editMenu.add(findMenuItem);

		findMenuItem.getAccessibleContext().setAccessibleName(
				"Find Menu Item");
		findMenuItem.getAccessibleContext().setAccessibleDescription(
				"Find menu item.");

		replaceMenuItem.setText("替换(R)");
		replaceMenuItem.setMnemonic('r');
		replaceMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,
				InputEvent.CTRL_MASK));
		editMenu.add(replaceMenuItem);

		replaceMenuItem.getAccessibleContext().setAccessibleName(
				"Replace Menu Item");
		replaceMenuItem.getAccessibleContext().setAccessibleDescription(
				"Replace menu item.");

		tedMenuBar.add(editMenu);

		editMenu.getAccessibleContext().setAccessibleName("Edit Menu");
		editMenu.getAccessibleContext().setAccessibleDescription(
				"Edit menu.");

		// The colour and font items get no accelerator and are reached by mnemonic, or through the
		// popup for font colour and font.
		setMenu.setMnemonic('s');
		setMenu.setText("设置(S)");
		FcolorMenuItem.setText("字体颜色(C)...");
		FcolorMenuItem.setMnemonic('c');
		setMenu.add(FcolorMenuItem);

		FcolorMenuItem.getAccessibleContext().setAccessibleName(
				"Fcolor Menu Item");
		FcolorMenuItem.getAccessibleContext().setAccessibleDescription(
				"Fcolor menu item.");

		BcolorMenuItem.setText("背景颜色(O)...");
		BcolorMenuItem.setMnemonic('o');
		setMenu.add(BcolorMenuItem);

		BcolorMenuItem.getAccessibleContext().setAccessibleName(
				"Bcolor Menu Item");
		BcolorMenuItem.getAccessibleContext().setAccessibleDescription(
				"Bcolor menu item.");

		setMenu.add(jSeparator4);

		FontMenuItem.setText("字体(F)...");
		FontMenuItem.setMnemonic('f');
		setMenu.add(FontMenuItem);

		FontMenuItem.getAccessibleContext().setAccessibleName(
				"Font Menu Item");
		FontMenuItem.getAccessibleContext().setAccessibleDescription(
				"Font menu item.");

		tedMenuBar.add(setMenu);

		setMenu.getAccessibleContext().setAccessibleName("Set Menu");
		setMenu.getAccessibleContext().setAccessibleDescription(
				"Set menu.");

		helpMenu.setMnemonic('h');
		helpMenu.setText("帮助(h)");
		aboutMenuItem.setText("关于(A)...");
		aboutMenuItem.setMnemonic('a');
		helpMenu.add(aboutMenuItem);

		aboutMenuItem.getAccessibleContext().setAccessibleName(
				"About Menu Item");
		aboutMenuItem.getAccessibleContext().setAccessibleDescription(
				"About menu item.");

		tedMenuBar.add(helpMenu);

		helpMenu.getAccessibleContext().setAccessibleName("Help Menu");
		helpMenu.getAccessibleContext().setAccessibleDescription(
				"Help menu.");

		setJMenuBar(tedMenuBar);

		tedMenuBar.getAccessibleContext().setAccessibleName(
				"Ted Menu Bar");

		tedMenuBar.getAccessibleContext().setAccessibleDescription(
				"Ted menu bar.");

		// Each listener forwards to a named handler so that menu, tool bar and popup can share it.
		newMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				newMenuItemActionPerformed(evt);

			}

		});

		openMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				openMenuItemActionPerformed(evt);

			}

		});

		saveMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				saveMenuItemActionPerformed(evt);

			}

		});

		saveAsMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				saveAsMenuItemActionPerformed(evt);

			}

		});

		exitMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				exitMenuItemActionPerformed(evt);

			}

		});

		copyMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				copyMenuItemActionPerformed(evt);

			}

		});

		pasteMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				pasteMenuItemActionPerformed(evt);

			}

		});

		cutMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				cutMenuItemActionPerformed(evt);

			}

		});

		selAllMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				selAllMenuItemActionPerformed(evt);

			}

		});

		findMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				findMenuItemActionPerformed(evt);

			}

		});

		replaceMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				replaceMenuItemActionPerformed(evt);

			}

		});

		FcolorMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				FcolorMenuItemActionPerformed(evt);

			}

		});

		BcolorMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				BcolorMenuItemActionPerformed(evt);

			}

		});

		FontMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				FontMenuItemActionPerformed(evt);

			}

		});

		aboutMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				aboutMenuItemActionPerformed(evt);

			}

		});

		// The scroll pane goes into the centre before its view exists; the text area is set as its
		// viewport view just after.
		getContentPane().add(textScrollPane, BorderLayout.CENTER);

		textBox = new JTextArea();

		textScrollPane.setViewportView(textBox);

		textBox.getAccessibleContext().setAccessibleName("Text Box");

		textBox.getAccessibleContext().setAccessibleDescription(
				"Text box.");

		firstFont = FontSingleton.FONT_DIALOG_BIG;

		textBox.setFont(firstFont);

		textBox.grabFocus();

		// Every kind of document event sets changed, including the events fired by setText. Code
		// that loads or clears text must therefore reset changed after calling setText, not
		// before.
		textBox.getDocument().addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent e) {

				changed = true;

			}

			public void removeUpdate(DocumentEvent e) {

				changed = true;

			}

			public void changedUpdate(DocumentEvent e) {

				changed = true;

			}

		});

		// Runs after textBox exists, since the popup listener is attached to it.
		createPopupMenu();
		
		toolBar = new JToolBar();
		
        // The tool bar sits at PAGE_START, above the text area in CENTER.
        toolBaraddButtons(toolBar);
        
        getContentPane().add(toolBar,BorderLayout.PAGE_START);

	}

	/**
	 * Clears the editor for a new document, first offering to save if the text has changed.
	 */
	private void newMenuItemActionPerformed(ActionEvent evt) {

		// The three labels map by position to YES_OPTION, NO_OPTION and CANCEL_OPTION in the
		// dialog's return value.
		Object[] option = { "是", "否", "取消" };

		// Only No, and Yes after a save that succeeds, discard the text. Cancel and closing the
		// dialog (CLOSED_OPTION) fall to default and keep the text and file name.
		if (changed) {

			int n = JOptionPane.showOptionDialog(null, "你的文件还没有保存,想现在保存吗?",
					"保存", JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, option, option[0]);

			switch (n) {

			case JOptionPane.YES_OPTION:

				doSave(fileName);

				// A failed or cancelled save leaves changed set, so the text is kept.
				if (changed) {

					break;

				}

				fileName = "";

				textBox.setText("");

				changed = false;

				break;

			case JOptionPane.NO_OPTION:

				fileName = "";

				textBox.setText("");

				changed = false;

				break;

			default:

				break;

			}

		} else {

			// With nothing unsaved, the text and path are cleared and the title reset with no
			// prompt. changed is cleared after setText because the removal events have just set
			// it.
			fileName = "";

			textBox.setText("");

			changed = false;

			setTitle("Kelan记事本");

		}

	}

	/**
	 * Lets the user pick a file, reads it whole into the text area and makes it the current file.
	 * A cancelled chooser returns before any field changes.
	 */
	private void openMenuItemActionPerformed(ActionEvent evt) {

		// Saved so that a failed read can restore the previous path and title.
		String oldFileName = fileName;

		String oldTitle = getTitle();

		JFileChooser openChooser = new JFileChooser();

		openChooser.setDialogTitle("打开文件");

		MyFileFilter filter = new MyFileFilter("txt");

		try {

			openChooser.setFileFilter(filter);

			int returnVal = openChooser.showOpenDialog(this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {

				String fn = openChooser.getSelectedFile().getName();

				String tfn = "";

				// Title stem example: "notes.txt" gives "notes", so the title becomes
				// "notes-Kelan记事本". A name without .txt leaves the stem empty.
				if (fn.endsWith(".txt")) {

					tfn = fn.substring(0, fn.length() - 4);

				}

				// The canonical path is absolute with . and .. segments resolved, so later saves
				// write to that resolved file.
				fileName = openChooser.getSelectedFile().getCanonicalPath();

				setTitle(tfn + "-Kelan记事本");

			} else {

				return;

			}

		} catch (Exception e) {

		}

		FileInputStream fis = null;

		String str = null;

		try {

			// Reads the canonical path of the approved choice set above.
			fis = new FileInputStream(fileName);

			// The buffer is sized from available() and filled by one read call, then decoded with
			// the platform default charset.
			int size = fis.available();

			byte[] bytes = new byte[size];

			fis.read(bytes);

			str = new String(bytes);

		} catch (IOException e) {

		} finally {

			try {

				if (fis != null) {

					fis.close();

				}

			} catch (IOException e) {

			}

		}

		// str stays null when opening the file threw an IOException. The text box then keeps its
		// old contents, and the previous file name, title and changed flag are kept.
		if (str != null) {

			textBox.setText(str);

		} else {

			fileName = oldFileName;

			setTitle(oldTitle);

			return;

		}

		// Moves the caret to the start so the view shows the top of the file. changed is cleared
		// last because setText has just set it.
		textBox.setCaretPosition(0);

		changed = false;

	}

	/**
	 * Saves to the current path, or asks for one through doSaveAs when there is none.
	 */
	private void saveMenuItemActionPerformed(ActionEvent e) {

		doSave(fileName);

	}

	private void saveAsMenuItemActionPerformed(ActionEvent e) {

		doSaveAs();

	}

	/**
	 * Ends the process at once when nothing is unsaved; otherwise it asks first.
	 */
	private void exitMenuItemActionPerformed(ActionEvent e) {

		Object[] option = { "是", "否" };

		if (changed) {

			int n = JOptionPane.showOptionDialog(null, "你的文件还没有保存,想现在保存吗?",
					"保存", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, option, option[0]);

			// Only No, or Yes with a save that succeeds, ends the process. Closing the dialog or a
			// cancelled or failed save returns the user to the editor.
			if (n == JOptionPane.YES_OPTION) {

				doSave(fileName);

				if (!changed) {

					System.exit(0);

				}

			} else if (n == JOptionPane.NO_OPTION) {

				System.exit(0);

			}

		} else {
			System.exit(0);
		}

	}

	/**
	 * Runs for the window close button and follows the same rules as the Exit item. Because the
	 * frame does nothing on close by itself, returning without System.exit keeps the window open.
	 */
	private void exitForm(WindowEvent e) {

		Object[] option = { "是", "否" };

		if (changed) {

			int n = JOptionPane.showOptionDialog(null, "你的文件还没有保存,想现在保存吗?",
					"保存", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, option, option[0]);

			if (n == JOptionPane.YES_OPTION) {

				doSave(fileName);

				if (!changed) {

					System.exit(0);

				}

			} else if (n == JOptionPane.NO_OPTION) {

				System.exit(0);

			}

		} else {
			System.exit(0);
		}

	}

	/**
	 * Writes the text to the given path, replacing any existing contents, and clears changed only
	 * after the write succeeds. On an IOException it shows an error and leaves changed set, which
	 * is what New and Exit test afterwards. The parameter hides the field of the same name.
	 */
	private void doSave(String fileName) {

		FileOutputStream fos = null;

		// A document never opened or saved still holds the "" literal from its field or from New,
		// so it goes to doSaveAs to choose a path.
		if (fileName == "") {

			doSaveAs();

		} else {

			String str = textBox.getText();

			try {

				fos = new FileOutputStream(fileName);

				fos.write(str.getBytes());

				changed = false;

			} catch (IOException e) {

				JOptionPane.showMessageDialog(this, "保存失败", "保存",
						JOptionPane.ERROR_MESSAGE);

			} finally {

				try {

					if (fos != null) {

						fos.close();

					}

				} catch (IOException e) {

				}

			}

		}

	}

	/**
	 * Asks for a path, forces a .txt ending and writes the text there. A cancelled chooser returns
	 * with changed untouched, so callers treat it like a failed save.
	 */
	private void doSaveAs() {

		FileOutputStream fos = null;

		String str = textBox.getText();

		JFileChooser saveChooser = new JFileChooser();

		saveChooser.setDialogTitle("保存文件");

		MyFileFilter filter = new MyFileFilter("txt");

		try {

			saveChooser.setFileFilter(filter);

			int returnVal = saveChooser.showSaveDialog(this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {

				String fn = saveChooser.getSelectedFile().getName();

				String tfn = "";

				// Example: choosing "report" gives the title "report-Kelan记事本" and a path ending
				// in report.txt. Choosing "report.txt" gives the same title and keeps the path as
				// it is.
				if (!fn.endsWith(".txt")) {

					tfn = fn;

					fn = fn + ".txt";

				} else {

					tfn = fn.substring(0, fn.length() - 4);

				}

				setTitle(tfn + "-Kelan记事本");

				fileName = saveChooser.getSelectedFile().getCanonicalPath();

				// The .txt ending is added to the full path here, apart from the display name
				// handled above.
				if (!fileName.endsWith(".txt")) {

					fileName = fileName + ".txt";

				}

			} else {

				return;

			}

		} catch (Exception e) {

		}

		try {

			fos = new FileOutputStream(fileName);

			// Opening the stream has already created or emptied the file, so the file exists even
			// when nothing is written.
			if (str != "") {

				fos.write(str.getBytes());

			}

			changed = false;

		} catch (IOException e) {

			JOptionPane.showMessageDialog(this, "保存失败", "保存",
					JOptionPane.ERROR_MESSAGE);

		} finally {

			try {

				if (fos != null) {

					fos.close();

				}

			} catch (IOException e) {

			}

		}

	}

	/**
	 * Accepts directories, so the user can move between folders. It also accepts files whose
	 * lower-cased name ends with "." plus the extension, so with "txt" both a.txt and B.TXT are
	 * listed.
	 */
	class MyFileFilter extends FileFilter {

		MyFileFilter(String fileFilter) {

			Sf = fileFilter;

		}

		public boolean accept(File f) {

			String sfn = (f.getName()).toLowerCase();

			return f.isDirectory() || sfn.endsWith("." + Sf);

		}

		public String getDescription() {

			if (Sf != "") {
				return "文本文件(*.txt)";
			} else {
				return Sf + "文件";
			}

		}

		/**
		 * Extension without the dot, set by the constructor. It is declared after the methods, but
		 * its initialiser still runs before the constructor body.
		 */
		String Sf = "";

	}

	/**
	 * Copy, paste and cut use the text area's own clipboard methods. Paste and cut change the
	 * document and so set changed through the listener.
	 */
	private void copyMenuItemActionPerformed(ActionEvent e) {

		textBox.copy();

	}

	private void pasteMenuItemActionPerformed(ActionEvent e) {

		textBox.paste();

	}

	private void cutMenuItemActionPerformed(ActionEvent e) {

		textBox.cut();

	}

	/**
	 * Focus returns to the text area so the selection is shown and the next key acts on it.
	 */
	private void selAllMenuItemActionPerformed(ActionEvent e) {

		textBox.selectAll();

		textBox.requestFocus();
		

	}

	/**
	 * Each call builds a new Finder on the shared text area.
	 */
	private void findMenuItemActionPerformed(ActionEvent e) {

		new Finder(this, textBox).setVisible(true);

	}

	private void replaceMenuItemActionPerformed(ActionEvent e) {

		new Replace(this, textBox).setVisible(true);

		// changed is set as soon as setVisible returns, whether or not any text was replaced.
		changed = true;

	}

	/**
	 * The chooser starts on the current foreground. A null result means it was cancelled, and the
	 * colour stays as it was.
	 */
	private void FcolorMenuItemActionPerformed(ActionEvent e) {

		Color newColor = JColorChooser.showDialog(this, "选择字体颜色",
				textBox.getForeground());

		if (newColor != null) {

			textBox.setForeground(newColor);

		}

	}

	private void BcolorMenuItemActionPerformed(ActionEvent e) {

		Color newColor = JColorChooser.showDialog(this, "选择背景颜色",
				textBox.getBackground());

		if (newColor != null) {

			textBox.setBackground(newColor);

		}

	}

	/**
	 * A fresh chooser opens on the current font. getChoose is read right after setVisible returns,
	 * and a null result leaves the font as it was.
	 */
	private void FontMenuItemActionPerformed(ActionEvent e) {

		fontChooser = new MyFontChooser(this, textBox.getFont());

		fontChooser.setLocation(400, 300);

		fontChooser.setChoose(textBox.getFont());

		fontChooser.setVisible(true);

		Font newFont = fontChooser.getChoose();

		if (newFont != null) {

			textBox.setFont(newFont);

		}

	}

	private void aboutMenuItemActionPerformed(ActionEvent e) {

		new About(this).setVisible(true);

	}

	/**
	 * Starts the editor directly and places the frame at 100,50 on screen.
	 */
	public static void main(String args[]) {

		Notepad frm = new Notepad();

		frm.setLocation(100, 50);

		frm.setVisible(true);

	}
	
	 /**
	  * Builds the right-click menu with a subset of the actions. Background colour, find, replace
	  * and the file commands are not in it.
	  */
	 public void createPopupMenu(){
			
		    JMenuItem menuItem;
		    
			JPopupMenu popup = new CustomPopupMenu();
		
			menuItem = new JMenuItem("剪切");
			menuItem.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					cutMenuItemActionPerformed(evt);

				}

			});
			popup.add(menuItem);

			menuItem = new JMenuItem("复制");
			menuItem.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					copyMenuItemActionPerformed(evt);

				}

			});
			popup.add(menuItem);

			JSeparator jSeparator1 = new JSeparator();
			popup.add(jSeparator1);
			
			menuItem = new JMenuItem("粘贴");
			menuItem.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					pasteMenuItemActionPerformed(evt);

				}

			});
			popup.add(menuItem);

			menuItem = new JMenuItem("全选");
			menuItem.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					selAllMenuItemActionPerformed(evt);

				}

			});
			popup.add(menuItem);

			JSeparator jSeparator2 = new JSeparator();
			popup.add(jSeparator2);

			menuItem = new JMenuItem("文字颜色...");
			menuItem.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					FcolorMenuItemActionPerformed(evt);

				}

			});
			popup.add(menuItem);

			menuItem = new JMenuItem("字体...");
			menuItem.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					FontMenuItemActionPerformed(evt);

				}

			});
			popup.add(menuItem);
			

		    //Add listener to components that can bring up popup menus.
			MouseListener popupListener = new PopupListener(popup);
			textBox.addMouseListener(popupListener);
			
	
	 }
	    
	    
	 /**
	  * Shows the popup at the click point when the event is the platform's popup trigger. Both
	  * press and release are checked because platforms differ on which of the two is the trigger.
	  */
	 class PopupListener extends MouseAdapter {
	        JPopupMenu popup;

	        PopupListener(JPopupMenu popupMenu) {
	            popup = popupMenu;
	        }

	        public void mousePressed(MouseEvent e) {
	            maybeShowPopup(e);
	        }

	        public void mouseReleased(MouseEvent e) {
	            maybeShowPopup(e);
	        }

	        public void maybeShowPopup(MouseEvent e) {
	            if (e.isPopupTrigger()) {
	                popup.show(e.getComponent(),
	                           e.getX(), e.getY());
	            }
	        }
	 }
		    
    
	/**
	 * Adds ten buttons in menu order. The first argument names the icon file, and the last is the
	 * text shown when that icon is missing; Find uses the "search" icon.
	 */
	protected void toolBaraddButtons(JToolBar toolBar) {
	      
        JButton button = null;
        
        button = makeNavigationButton("new", NEW,
                                      "新建",
                                      "new");
        toolBar.add(button);
        
        button = makeNavigationButton("open", OPEN,
        		                      "打开",
        		                      "open");
        toolBar.add(button);
        
        button = makeNavigationButton("save", SAVE,
        		                      "保存",
        		                      "save");
        toolBar.add(button);
        
        button = makeNavigationButton("saveas", SAVEAS,
        		                      "另存为",
        		                      "saveas");
        toolBar.add(button);
        
        button = makeNavigationButton("copy", COPY,
        		                      "复制",
        		                      "copy");
        toolBar.add(button);
        
        button = makeNavigationButton("paste", PASTE,
        		                      "粘贴",
        		                      "paste");
        toolBar.add(button);
        
        button = makeNavigationButton("cut", CUT,
        		                      "剪切",
        		                      "cut");
        toolBar.add(button);
        
        button = makeNavigationButton("selall", SELALL,
                                      "全选",
                                      "selall");
        toolBar.add(button);
        
        button = makeNavigationButton("search", FIND,
                                      "查找",
                                      "find");
        toolBar.add(button);

        button = makeNavigationButton("replace", REPLACE,
                                      "替换",
                                      "replace");
        toolBar.add(button);
    }
	
	
    /**
     * Builds one tool bar button and wires the handler whose key equals actionCommand. A key that
     * matches none of the ten yields a button with no listener.
     */
    protected JButton makeNavigationButton(String imageName,
                                           String actionCommand,
                                           String toolTipText,
                                           String altText) {
        //Look for the image.
    	
    	final String imgLocation = imageName + ".gif";
        // getResource with a relative name looks in this class's package, so each gif must sit
        // under the same package path as Notepad on the class path.
        URL imageURL = Notepad.class.getResource(imgLocation);

        //Create and initialize the button.
        JButton button = new JButton();
        button.setToolTipText(toolTipText);
        
        if(NEW.equals(actionCommand)){
        	button.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					newMenuItemActionPerformed(evt);

				}

			});
        }else if(OPEN.equals(actionCommand)){
        	button.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					openMenuItemActionPerformed(evt);

				}

			});
        }else if(SAVE.equals(actionCommand)){
        	button.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					saveMenuItemActionPerformed(evt);

				}

			});
        }else if(SAVEAS.equals(actionCommand)){
        	button.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					saveAsMenuItemActionPerformed(evt);

				}

			});
        }else if(COPY.equals(actionCommand)){
        	button.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					copyMenuItemActionPerformed(evt);

				}

			});
        }else if(PASTE.equals(actionCommand)){
        	button.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					pasteMenuItemActionPerformed(evt);

				}

			});
        }else if(CUT.equals(actionCommand)){
        	button.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					cutMenuItemActionPerformed(evt);

				}

			});
        }else if(SELALL.equals(actionCommand)){
        	button.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					selAllMenuItemActionPerformed(evt);

				}

			});
        }else if(FIND.equals(actionCommand)){
        	button.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					findMenuItemActionPerformed(evt);

				}

			});
        }else if(REPLACE.equals(actionCommand)){
        	button.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evt) {

					replaceMenuItemActionPerformed(evt);

				}

			});
        }

        // Without the image, the button shows altText instead and the missing name is printed to
        // standard error.
        if (imageURL != null) {                      //image found
            button.setIcon(new ImageIcon(imageURL));
        } else {                                     //no image found
            button.setText(altText);
            System.err.println("Resource not found:"
                               + imgLocation);
        }

        return button;
    }
    
}
