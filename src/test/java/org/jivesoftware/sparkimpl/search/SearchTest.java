/*
 * Drives the running client's search window from a JUnit class. A one-time setup creates two
 * accounts, gives the second a card whose nickname and organization are built from its account
 * name, starts the client as the first account and waits for the find field. Each test opens a tab
 * through openTab, types into that tab's option with search, and polls with ClientDriver.waitFor
 * until a matching result item shows; all Swing work is wrapped in ClientDriver.onEdt. The static
 * user, other and otherConnection are shared by every test, and the After hook shuts the search
 * window so that the next openTab reopens it.
 */
package org.jivesoftware.sparkimpl.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jivesoftware.ClientDriver;
import org.jivesoftware.resource.Res;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchOption;
import org.jivesoftware.sparkimpl.search.basic.SearchHelper;
import org.jivesoftware.sparkimpl.search.basic.UserSearchDialog;
import org.jivesoftware.sparkimpl.search.basic.button.SearchButton;
import org.jivesoftware.sparkimpl.search.basic.button.SearchOptionButton;
import org.jivesoftware.sparkimpl.search.biz.SearchResultBizItem;
import org.jivesoftware.sparkimpl.search.biz.SearchUserByKeywordsOption;
import org.jivesoftware.sparkimpl.search.room.SearchResultRoomItem;
import org.jivesoftware.sparkimpl.search.room.SearchRoomByIdOption;
import org.jivesoftware.sparkimpl.search.users.SearchResultUserItem;
import org.jivesoftware.sparkimpl.search.users.SearchUserByConditionOption;
import org.jivesoftware.sparkimpl.search.users.SearchUserByIdOption;
import org.jivesoftware.ui.components.buttons.NoBorderButton;
import org.jivesoftware.ui.components.tabPane.rollover.RolloverTabIcon;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Search: the find field opens the search window; people are found by account and added as
 * contacts; rooms are found by their ID; companies by a keyword of their card. Plus the query
 * rules the options rest on.
 */
public class SearchTest {

    /**
     * The account the client under test logs in as; set once before any test runs.
     */
    private static String user;
    /**
     * The account the searches look for; the card's nickname and organization are built from this
     * name so that searches can match on them.
     */
    private static String other;
    /**
     * A separate connection logged in as other: it owns the card, receives the subscription
     * request and creates the room, and it is closed after all tests.
     */
    private static XMPPConnection otherConnection;

    @BeforeClass
    public static void login() throws Exception {
        user = ClientDriver.newAccount();
        other = ClientDriver.newAccount();
        otherConnection = ClientDriver.loginOther(other);
        VCard card = new VCard();
        card.setNickName("Found" + other);
        card.setOrganization("Org" + other);
        // Saved through the other connection, so the card belongs to the other account, and saved
        // before the client starts, so it exists before any search runs.
        card.save(otherConnection);
        ClientDriver.startAndLogin(user);
        // Tests type into this field, so setup blocks until the workspace has enabled it.
        ClientDriver.waitFor("the find field ready", () -> findField().isEnabled());
    }

    /** Closes the search window, so that each test starts with a new one. */
    @After
    public void closeSearchWindow() throws Exception {
        // The lookup and shutdown run on the event thread; dialog() returns null when no search
        // window is showing, so a test that never opened one passes through.
        ClientDriver.onEdt(() -> {
            if (dialog() != null) {
                dialog().shutdown();
            }
            return null;
        });
    }

    @AfterClass
    public static void disconnect() {
        // Null when setup failed before this connection was made, and the guard keeps the class
        // teardown from throwing on top of that failure.
        if (otherConnection != null) {
            otherConnection.disconnect();
        }
    }

    /** Enter in the find field under the status bar opens the search window on its people tab. */
    @Test
    public void findFieldOpensSearchWindow() throws Exception {
        // postActionEvent fires the field's action listeners as Enter would.
        ClientDriver.onEdt(() -> {
            JTextField field = findField();
            field.setText(other);
            field.postActionEvent();
            return null;
        });
        // The test passes only once the people-by-ID option is showing, not merely any search
        // window.
        ClientDriver.waitFor("the search window", () -> dialog() != null
                && option(SearchUserByIdOption.class) != null);
    }

    /** An exact search by account lists the person with the card's nickname; add makes a contact. */
    @Test
    public void searchPersonByAccountAndAddAsContact() throws Exception {
        // The listener may be called on a thread other than the waitFor poll, so a copy-on-write
        // list lets the poll read it while it fills.
        final java.util.List<Presence> requests = new java.util.concurrent.CopyOnWriteArrayList<Presence>();
        PacketListener listener = new PacketListener() {
            public void processPacket(Packet packet) {
                // The filter admits only Presence packets, so the cast holds; only subscribe
                // requests are counted.
                if (((Presence) packet).getType() == Presence.Type.subscribe) {
                    requests.add((Presence) packet);
                }
            }
        };
        // Registered before any clicking so that the request sent by the add step can't be missed;
        // the finally block removes it again.
        otherConnection.addPacketListener(listener, new PacketTypeFilter(Presence.class));
        try {
            SearchUserByIdOption option = openTab(0, SearchUserByIdOption.class);
            search(option, other);
            // Matches the item by the full JID of other, then checks the nickname from the card
            // saved in setup.
            ClientDriver.waitFor("the person found with the card's nickname", () -> {
                SearchResultUserItem item = ClientDriver.find(dialog(), SearchResultUserItem.class,
                        i -> i.isShowing() && ClientDriver.jid(other).equals(i.getJid()));
                return item != null && ("Found" + other).equals(item.getNickname());
            });

            // The item is looked up again because the waitFor result isn't kept; the add button is
            // found by its tooltip.
            ClientDriver.onEdt(() -> {
                SearchResultUserItem item = ClientDriver.find(dialog(), SearchResultUserItem.class,
                        i -> i.isShowing() && ClientDriver.jid(other).equals(i.getJid()));
                ClientDriver.find(item, AbstractButton.class,
                        b -> Res.getString("label.addToRoster").equals(b.getToolTipText())).doClick();
                return null;
            });
            // The add-contact dialog is taken to be any other showing window with an OK button,
            // never the search window itself.
            ClientDriver.waitFor("the add-contact dialog", () -> okButtonOutside(dialog()) != null);
            ClientDriver.onEdt(() -> {
                okButtonOutside(dialog()).doClick();
                return null;
            });
            // Two effects are checked: the entry in this client's roster, and the subscribe
            // presence arriving at the other account.
            ClientDriver.waitFor("the contact in the roster",
                    () -> SparkManager.getConnection().getRoster().getEntry(ClientDriver.jid(other)) != null);
            ClientDriver.waitFor("the subscription request at the person", () -> !requests.isEmpty());
        }
        finally {
            otherConnection.removePacketListener(listener);
        }
    }

    /** Place, age range, gender and "online only" picked in the condition card find the person. */
    @Test
    public void searchPersonByConditions() throws Exception {
        // A fresh account with its own card; its connection stays open until finally, which is
        // what lets the online-only filter match it.
        String account = ClientDriver.newAccount();
        XMPPConnection connection = ClientDriver.loginOther(account);
        try {
            // The card carries the fields the condition filters read; AGE 50 falls inside the
            // 46-100 range chosen below.
            VCard card = new VCard();
            card.setField("PROVINCE", "Guangdong");
            card.setField("STATE", "Shenzhen");
            card.setField("CITY", "Nanshan");
            card.setField("AGE", "50");
            // The value the profile editor keeps for the female choice.
            card.setField("GENDA", Res.getString("label.sex.female"));
            card.save(connection);

            openTab(0, SearchUserByIdOption.class);
            ClientDriver.onEdt(() -> {
                // Clicks through the showing option buttons; the check before each click stops
                // clicking once the condition option has appeared.
                for (SearchOptionButton b : ClientDriver.findAll(dialog(), SearchOptionButton.class, b -> b.isShowing())) {
                    if (option(SearchUserByConditionOption.class) == null) {
                        b.doClick();
                    }
                }
                SearchUserByConditionOption option = option(SearchUserByConditionOption.class);
                // Boxes come back in component order, so the indexes below depend on the option's
                // layout; index 3, profession, is left as it is.
                java.util.List<JComboBox> boxes = ClientDriver.findAll(option, JComboBox.class, c -> true);
                // Province, state and city come first, then profession, age and gender.
                boxes.get(0).setSelectedItem("Guangdong");
                boxes.get(1).setSelectedItem("Shenzhen");
                boxes.get(2).setSelectedItem("Nanshan");
                boxes.get(4).setSelectedItem("46-100");
                // The gender list: all, male, female.
                boxes.get(5).setSelectedIndex(2);
                // The option's only check box, which is online only.
                ClientDriver.find(option, JCheckBox.class, c -> true).setSelected(true);
                ClientDriver.find(option, SearchButton.class, b -> true).doClick();
                return null;
            });
            ClientDriver.waitFor("the person found", () -> ClientDriver.find(dialog(), SearchResultUserItem.class,
                    i -> i.isShowing() && ClientDriver.jid(account).equals(i.getJid())) != null);
        }
        finally {
            connection.disconnect();
        }
    }

    /** A room's ID finds the room in the room tab. */
    @Test
    public void searchRoomById() throws Exception {
        // The room's name is built from the other account's name, so the search text matches this
        // room.
        String room = "room" + other;
        MultiUserChat muc = new MultiUserChat(otherConnection, room + "@conference." + ClientDriver.DOMAIN);
        // Smack's create() misreads the server's two status codes of a new room; joining creates it
        // just the same.
        muc.join("owner");
        // Submitting an empty submit form accepts the default configuration, which unlocks a newly
        // created room.
        muc.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
        try {
            SearchRoomByIdOption option = openTab(1, SearchRoomByIdOption.class);
            search(option, room);
            // The item shows the room's name in brackets.
            ClientDriver.waitFor("the room found", () -> ClientDriver.find(dialog(), SearchResultRoomItem.class,
                    i -> i.isShowing() && ("(" + room + ")").equals(i.getJid())) != null);
        }
        finally {
            muc.leave();
        }
    }

    /** A keyword of a card (here the company name) finds its owner in the company tab. */
    @Test
    public void keywordSearchFindsCompanyCard() throws Exception {
        // Tab 2 is the company tab, and the search text is the organization saved on the other
        // account's card.
        SearchUserByKeywordsOption option = openTab(2, SearchUserByKeywordsOption.class);
        search(option, "Org" + other);
        ClientDriver.waitFor("the card found", () -> ClientDriver.find(dialog(), SearchResultBizItem.class,
                i -> i.isShowing() && ClientDriver.jid(other).equals(i.getJid())) != null);
    }

    /** More results than a page holds: the pager moves on, and a new search starts at page 1. */
    @Test
    public void pagerStartsOverOnNewSearch() throws Exception {
        // Nine accounts share one nickname, so a search by it returns nine results, which the test
        // expects to fill more than one page.
        String nickname = "pg" + other;
        for (int i = 0; i < 9; i++) {
            String account = ClientDriver.newAccount();
            XMPPConnection connection = ClientDriver.loginOther(account);
            VCard card = new VCard();
            card.setNickName(nickname);
            card.save(connection);
            connection.disconnect();
        }
        SearchUserByIdOption option = openTab(0, SearchUserByIdOption.class);
        search(option, nickname);
        // Built as the current-page prefix, the number and the page suffix; pageLabel() matches
        // any label of that shape.
        String page1 = Res.getString("label.current") + 1 + Res.getString("label.page");
        String page2 = Res.getString("label.current") + 2 + Res.getString("label.page");
        // Waits until the total label reads nine, so the pager reflects the whole result before
        // any click.
        ClientDriver.waitFor("nine found", () -> pageLabel() != null
                && ClientDriver.find(dialog(), JLabel.class, l -> l.isShowing()
                        && (Res.getString("label.totalSearch") + 9 + Res.getString("label.result")).equals(l.getText())) != null);
        ClientDriver.onEdt(() -> {
            assertEquals(page1, pageLabel().getText());
            // pagerButtons index 1 is next page and index 0 is previous page; once on page 2,
            // previous must be enabled.
            pagerButtons().get(1).doClick();
            assertEquals(page2, pageLabel().getText());
            assertTrue(pagerButtons().get(0).isEnabled());
            return null;
        });
        // The same query again; the pager has to reset to page 1 with previous disabled and next
        // enabled.
        search(option, nickname);
        ClientDriver.waitFor("the pager back at page 1", () -> pageLabel() != null && page1.equals(pageLabel().getText())
                && !pagerButtons().get(0).isEnabled() && pagerButtons().get(1).isEnabled());
    }

    /** The page number of the people tab's results. */
    private static JLabel pageLabel() {
        // Matches by prefix and suffix of the resource strings, so any page number fits.
        return ClientDriver.find(dialog(), JLabel.class, l -> l.isShowing() && l.getText() != null
                && l.getText().startsWith(Res.getString("label.current")) && l.getText().endsWith(Res.getString("label.page")));
    }

    /** Previous page, next page and close, next to the page number. */
    private static java.util.List<NoBorderButton> pagerButtons() {
        // All NoBorderButtons in the page label's parent, in component order; pageLabel() must
        // find a label first.
        return ClientDriver.findAll(pageLabel().getParent(), NoBorderButton.class, b -> true);
    }

    /**
     * Field names typed in Chinese and a full-width colon become the service's query keys;
     * a known key passes, an unknown one is refused.
     */
    @Test
    public void queryRules() throws Exception {
        SearchHelper helper = SearchHelper.getInstance();
        // The expected output ends each term with a space, and the Chinese field names map to CITY
        // and AGE.
        assertEquals("CITY:x AGE:>=20 ", helper.translateSearch("城市：x 年龄:>=20"));
        // The localized available status text is expected to become ONLINE.
        assertEquals("P:ONLINE ", helper.translateSearch("P:" + Res.getString("status.message.available")));
        assertTrue(helper.checkSearchEligable("PROVINCE:x"));
        // This check runs through onEdt, and the assertion reads the value that onEdt returns.
        assertFalse(ClientDriver.onEdt(() -> helper.checkSearchEligable("NOSUCHKEY:x")));
        // The field's default tip text doesn't count as input, while ordinary text does.
        assertFalse(helper.isSearchInput(Res.getString("tip.search.default")));
        assertTrue(helper.isSearchInput("abc"));
    }

    /** Opens the search window with the workspace's find button if needed and shows the tab. */
    private static <T extends AbstractSearchOption> T openTab(int tab, Class<T> type) throws Exception {
        // Clicks the workspace's search button only when no search window is showing, so a window
        // left open is reused.
        ClientDriver.onEdt(() -> {
            if (dialog() == null) {
                ClientDriver.find(SparkManager.getWorkspace(), AbstractButton.class,
                        b -> b.isShowing() && Res.getString("search").equals(b.getText())).doClick();
            }
            return null;
        });
        ClientDriver.waitFor("the search window", () -> dialog() != null);
        ClientDriver.onEdt(() -> {
            // Tab icons are taken in component order; the tests use 0 for people, 1 for rooms and
            // 2 for companies.
            ClientDriver.findAll(dialog(), RolloverTabIcon.class, i -> true).get(tab).doClick();
            return null;
        });
        // Waits for the requested option to show, then fetches it again on the event thread for
        // the caller.
        ClientDriver.waitFor("the tab's search option", () -> option(type) != null);
        return ClientDriver.onEdt(() -> option(type));
    }

    /**
     * Sets the text and clicks the option's search button in one event-thread task; it doesn't
     * wait for results, so callers have to poll.
     */
    private static void search(AbstractSearchOption option, String text) throws Exception {
        ClientDriver.onEdt(() -> {
            option.getSearchField().setText(text);
            ClientDriver.find(option, SearchButton.class, b -> true).doClick();
            return null;
        });
    }

    /**
     * Null while no search window shows; only a showing option counts, so options on hidden tabs
     * are skipped.
     */
    private static <T extends AbstractSearchOption> T option(Class<T> type) {
        UserSearchDialog dialog = dialog();
        return dialog == null ? null : ClientDriver.find(dialog, type, o -> o.isShowing());
    }

    /**
     * The first text field inside the workspace's search area.
     */
    static JTextField findField() {
        return ClientDriver.find(SparkManager.getWorkspace().getSearchUI(), JTextField.class, f -> true);
    }

    /**
     * Scans every window for a showing search dialog, so a hidden one isn't returned; the first
     * match wins.
     */
    static UserSearchDialog dialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof UserSearchDialog && w.isShowing()) {
                return (UserSearchDialog) w;
            }
        }
        return null;
    }

    /** The OK button of a showing window other than the given one. */
    private static AbstractButton okButtonOutside(Window except) {
        // The first showing window other than except that holds a showing OK button wins.
        for (Window w : Window.getWindows()) {
            if (w != except && w.isShowing()) {
                AbstractButton ok = ClientDriver.find(w, AbstractButton.class,
                        b -> b.isShowing() && Res.getString("ok").equals(b.getText()));
                if (ok != null) {
                    return ok;
                }
            }
        }
        return null;
    }

}
