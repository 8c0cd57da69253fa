/*
 * Builds a small window with two cards in a CardLayout. The first is a feedback form whose text is
 * sent as a chat message to a developer address. The second is a change-log page shown in an
 * embedded web browser. The form's underlined link switches to the change-log card and triggers
 * loadVersionChanges, and the change-log card's back link returns to the form. The outer field
 * instance holds the browser: it is created the first time the change log is opened, shared by
 * both inner panels, and released in shutdown. Closing while text is typed first asks for
 * confirmation through handleshutdown.
 */
package org.jivesoftware.spark.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jivesoftware.IMainWindow;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.workgroup.util.ModelUtil;
import org.jivesoftware.spark.browser.FlashPlayer;
import org.jivesoftware.spark.browser.IWebBrowser;
import org.jivesoftware.spark.browser.WebBrowser;
import org.jivesoftware.spark.common.ConfigrationMgr;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ResourceUtils;
import org.jivesoftware.spark.core.util.StringUtils;
import org.jivesoftware.sparkimpl.settings.local.SettingsManager;
import org.jivesoftware.ui.components.TitlePanel;
import org.jivesoftware.ui.components.buttons.IconButton;
import org.jivesoftware.ui.container.frame.DefaultBasicDialog;
import org.jivesoftware.ui.container.frame.DefaultBasicWindow;
import org.jivesoftware.ui.container.frame.IWindow;

/**
 * Window for sending bug reports and suggestions, and for viewing the change log.
 */
public class BugReporter extends DefaultBasicWindow implements IWindow {

    /**
     * Card host for the two panels. cardLayout switches between them by the FEEDBACK and
     * FIXEDISSUES keys, which must match the names used when the cards are added.
     */
    private JPanel mpanel = new JPanel();
    private Feedback feedback = new Feedback();
    private FixedIssue fixedIssues = new FixedIssue();
    private CardLayout cardLayout = new CardLayout();
    /**
     * Card names. The constructor and the links in both inner panels use these exact strings to
     * pick a card.
     */
    private String FEEDBACK = "FEEDBACK";
    private String FIXEDISSUES = "FIXEDISSUES";
    
    /**
     * Browser showing the change log. It stays null until loadVersionChanges first runs, so each
     * disposal checks for null first.
     */
    private IWebBrowser instance;
    
    private static final Logger logger_ = Logger.getLogger(BugReporter.class);

    /**
     * Fixed 400 by 400 size, displayed with the main window as owner.
     */
    public void showWindow() {
        setSize(400, 400);
        display(SparkManager.getMainWindow(), false, false);
    }

    /**
     * Window used for feedback and bugs.
     *
     */
    public BugReporter() {
    	// Passes the animation setting from WindowHelper to the base window.
    	super(WindowHelper.getInstance().isAnimalEffectEnable());
    	logger_.info("Bug Reporter initialized.");
    	
    	
        final String title = Res.getString("message.suggestion.title");
        final String message = Res.getString("message.suggestion.message");
        TitlePanel titlePanel = new TitlePanel(title, message, null, true);
        setIconImage(IMainWindow.APP_ICON_IMAGE);

        mpanel.setOpaque(false);
        mpanel.setLayout(cardLayout);
        mpanel.add(feedback, FEEDBACK);
        mpanel.add(fixedIssues, FIXEDISSUES);
        // Feedback is the card shown first; the change log is reached only through its link.
        cardLayout.show(mpanel, FEEDBACK);
        setTitle(Res.getString("message.suggestion.title"));
        addNorthPanel(titlePanel);
        addMainPanel(mpanel);
        
        // click esc key to close the dialog.
        this.addKeyListener(new KeyAdapter() {
        	public void keyReleased(final KeyEvent e) {
        		if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
        			handleshutdown();
        		}
        	}
        });
    }
    
    /**
     * If some text has been typed, asks whether the window should really be closed.
     * Used by the esc key and the exit button.
     */
    private void handleshutdown() {
    	// Whitespace-only text counts as empty: "   " trims to "" and the window closes without
    	// asking.
    	if (ModelUtil.hasLength(feedback.getText().trim())) {
    		// Confirmation dialog. Only when the user confirms does handleOK close the reporter
    		// window and then the dialog itself; otherwise nothing closes.
    		new DefaultBasicDialog(this, 3
    				, Res.getString("message.window.closing.ignore.save")
    				, Res.getString("message.window.closing.ask"), false
    				, WindowHelper.getInstance().isAnimalEffectEnable()) {
    			
    			public void handleOK() {
    				if (instance != null) {
    					instance.disposeNativePeer();
    				}
    				BugReporter.this.shutdown();
    				shutdown();
    			}
    		};
    	} else {
    		shutdown();
    	}
    }

    /**
     * Every way of closing (Exit, Escape, the title bar, sending) ends here, so the change log's
     * native browser, when one was created, is released here.
     */
    @Override
    public void shutdown() {
        if (instance != null) {
            instance.disposeNativePeer();
        }
        super.shutdown();
    }

    /**
     * Feedback form card with an issue or suggestion choice, a free-text pane, a link to the
     * change log and a Send button.
     */
    class Feedback extends JPanel {
        private JPanel issueType = new JPanel();
        private JLabel type = new JLabel(Res.getString("message.suggestion.type"));
        private JLabel view = new JLabel("<HTML><U>" + Res.getString("message.feedback.view") + "</U></HTML>");
        /**
         * Both check boxes sit in one ButtonGroup, so they behave like radio buttons, with issue
         * preselected.
         */
        private JCheckBox issue = new JCheckBox(Res.getString("message.type.issue"));
        private JCheckBox suggestion = new JCheckBox(Res.getString("message.type.suggestion"));
        private ButtonGroup buttonGroup = null;
        /**
         * Label text joins the localized prefix with the configured issue-report address.
         */
        private String email = Res.getString("message.suggestion.email") + ConfigrationMgr.getIssueReportToEmail();
        private final JLabel emailLabel = new JLabel(email);
        private final JTextPane pane = new JTextPane();

        public Feedback() {
            setOpaque(false);
            setLayout(new GridBagLayout());
            setIconImage(IMainWindow.APP_ICON_IMAGE);

            pane.setOpaque(false);

            IconButton button = new IconButton(Res.getString("send"), null);
            ResourceUtils.resButton(button, Res.getString("send"));

            final JScrollPane scrollPane = new JScrollPane(pane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scrollPane.setOpaque(false);
            scrollPane.getViewport().setOpaque(false);

            view.setForeground(new Color(0, 114, 193));
            view.setCursor(GraphicUtils.HAND_CURSOR);

            issueType.setOpaque(false);
            issue.setOpaque(false);
            suggestion.setOpaque(false);
            issue.setSelected(true);
            buttonGroup = new ButtonGroup();
            buttonGroup.add(issue);
            buttonGroup.add(suggestion);

            // Row 0 holds the type label, the two choices and the link at column 9. Row 1 is the
            // text area, spanning all 10 columns with weight 1.0 so it takes the spare space. Row
            // 2 holds the email label and the Send button.
            add(type, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            add(issue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            add(suggestion, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            add(view, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            add(emailLabel, new GridBagConstraints(0, 2, 7, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            add(scrollPane, new GridBagConstraints(0, 1, 10, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
            add(button, new GridBagConstraints(9, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

            // click esc key to close the dialog.
            pane.addKeyListener(new KeyAdapter() {
            	public void keyReleased(final KeyEvent e) {
            		if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
            			handleshutdown();
            		}
            	}
            });
            
            // A click shows the change-log card and asks it to load the page. The page loads only
            // on the first click; later clicks just switch cards.
            view.addMouseListener(new MouseAdapter() {
            	public void mouseClicked(MouseEvent mouseEvent) {
            		cardLayout.show(mpanel, FIXEDISSUES);
            		fixedIssues.loadVersionChanges();
            	}
            });

            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    final String text = pane.getText();
                    // Blank or whitespace-only text is rejected with an error dialog, and nothing
                    // is sent.
                    if (!ModelUtil.hasLength(text.trim())) {
                        new DefaultBasicDialog(BugReporter.this, 7,
                        		Res.getString("message.suggestion.failed")
                        		, Res.getString("message.commit.failed"), true,
                        		WindowHelper.getInstance().isAnimalEffectEnable());
                        return;
                    }

                    // The report goes out as a chat message to the address built by
                    // StringUtils.buildDevJID. Its body is exactly the pane text, untrimmed.
                    Message message = new Message();
                    message.setTo(StringUtils.buildDevJID());
                    message.setBody(text);
                    message.setType(Message.Type.chat);

                    SparkManager.getConnection().sendPacket(message);
                    pane.setEditable(false);
                    // The reporter closes before the success dialog opens, so that dialog is owned
                    // by the main window rather than by the closing reporter.
                    shutdown();
                    
                    new DefaultBasicDialog(SparkManager.getMainWindow()
                    		, 6
                    		, Res.getString("message.suggestion.ok")
                    		, Res.getString("message.commit.ok"), true
                    		, WindowHelper.getInstance().isAnimalEffectEnable());
                }
            });
        }

        /**
         * setText and getText expose the pane; handleshutdown uses getText to check whether
         * anything was typed.
         */
        public void setText(String text) {
            pane.setText(text);
        }

        public String getText() {
            return pane.getText();
        }
    }
    
    /**
     * Change-log card showing the current version, a back link, an Exit button and a panel that
     * receives the browser once loadVersionChanges runs.
     */
    class FixedIssue extends JPanel {
        private JPanel issueType = new JPanel();
        private JLabel back = new JLabel("<HTML><U>" + Res.getString("button.back") + "</U></HTML>");
        private String email = Res.getString("message.suggestion.email") + ConfigrationMgr.getIssueReportToEmail();
        private final JLabel emailLabel = new JLabel(email);
        /**
         * BorderLayout container; the browser is added at CENTER so it fills the card's middle
         * row.
         */
        private final JPanel pane = new JPanel();
        
        /**
         * Version is read once from local preferences. It is both displayed and appended to the
         * change-log URL.
         */
        private String myversion;

        public FixedIssue() {
            setOpaque(false);
            setLayout(new GridBagLayout());
            setIconImage(IMainWindow.APP_ICON_IMAGE);

            pane.setLayout(new BorderLayout());
            pane.setOpaque(false);

            IconButton button = new IconButton(Res.getString("exit"), null);
            ResourceUtils.resButton(button, Res.getString("exit"));

            issueType.setOpaque(false);

            back.setForeground(new Color(0, 114, 193));
            back.setCursor(GraphicUtils.HAND_CURSOR);
            
            // current version.
            myversion = SettingsManager.getLocalPreferences().getVersion();
            JLabel version = new JLabel(Res.getString("current.vesion") + ": " + myversion);
            
            add(version, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            add(back, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            add(emailLabel, new GridBagConstraints(0, 2, 7, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
            add(pane, new GridBagConstraints(0, 1, 10, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
            // Uses the same three-row grid as Feedback, with the browser panel in row 1 taking the
            // spare space.
            add(button, new GridBagConstraints(9, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

            // Exit uses the same check as Escape. Text typed in the feedback card therefore still
            // triggers the confirmation while the change log is shown.
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
            		handleshutdown();
                }
            });
            
            back.addMouseListener(new MouseAdapter() {
            	public void mouseClicked(MouseEvent mouseEvent) {
            		// Only switches cards; the browser stays loaded for the next visit.
            		cardLayout.show(mpanel, FEEDBACK);
            	}
            });
        }
        
        /**
         * Load the change log information.
         */
        public void loadVersionChanges() {
    		// Runs on the Swing event thread. Because of the null check, the player and browser
    		// are created and navigated once per window, and shutdown releases them.
    		SwingUtilities.invokeLater(new Runnable() {
    			public void run() {
    				if (instance == null) {
    					final FlashPlayer fp
    					= FlashPlayer.createPlayer();
    					instance = fp.getWebBrowser();
    					
    					/// The URL from where to load the page
    					instance.navigate(ConfigrationMgr.getUpgradeLog()+"?"+"version=" + myversion);
    					
    					// The browser is cast to WebBrowser so it can be added as a component.
    					// revalidate and repaint make the new child appear in a panel that is
    					// already shown.
    					pane.add((WebBrowser) instance, BorderLayout.CENTER);
    					pane.revalidate();
    					pane.repaint();
    				}
    			}
    		});
        }
    }
}
