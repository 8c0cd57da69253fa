/*
 * Base result area for a search panel: a fixed 750 by 307 card layout that flips between a default
 * picture, a busy label, an empty-result message, the paged result grid and an optional help pane.
 * Subclasses wrap the grid and action bar in createResultWrapper and page through results in
 * showPage, while addResult puts items into the grid. The inner action bar keeps its own page
 * counter for its label and asks showNextPage and showPrePage whether its arrows stay enabled.
 * setResultCount resets the pager for each new search, and clear releases everything, leaving the
 * object unusable.
 */
package org.jivesoftware.sparkimpl.search.basic;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.Res;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.sparkimpl.search.biz.AbstractSearchResultItem;
import org.jivesoftware.ui.components.buttons.NoBorderButton;
import org.jivesoftware.ui.components.panes.ImagePainter;
import org.jivesoftware.ui.font.FontSingleton;

public abstract class AbstractSearchResult extends JPanel implements ISearchType, ISearchResultItem {
	/**
	 * Card names; the display methods pass them to CardLayout.show.
	 */
	private String RESULT = "RESULT";
	private String LOADING = "LOADING";

	private String DEFAULT = "DEFAULT";
	private String EMPTYREULT = "EMPTYREULT";
	private String HELPER = "HELPER";

	private JLabel total = new JLabel(Res.getString("label.online.total"));

	private int currentIndex;
	private JLabel resultCounts = new JLabel();
	private SearchResultActionPanel searchAction = new SearchResultActionPanel();
	private CardLayout cardLayout = new CardLayout();
	private JXPanel resultPanel = new JXPanel()
	{
		public Insets getInsets() {
			return AbstractSearchResult.this.getDefaultPanelInsets();
		}
	};
	private JXBusyLabel loading = new JXBusyLabel(new Dimension(16, 16));
	private JLabel emptyReult = new JLabel(Res.getString("label.emptyResult"), 0);
	/**
	 * Results per page; layoutResult overwrites it with 9 or 8 depending on the align type.
	 */
	private int countPerPage = 8;
	private int countSearch;

	public AbstractSearchResult() {
		this.setOpaque(true);
		this.emptyReult.setIcon(SparkRes.getImageIcon("TIPICON_IMAGE"));
		this.setBackground(Color.WHITE);
		this.setLayout(this.cardLayout);
		this.setPreferredSize(new Dimension(750, 307));
		this.setMaximumSize(new Dimension(750, 307));
		this.setMinimumSize(new Dimension(750, 307));

		JXPanel defaultPanel = new JXPanel()
		{
			public Insets getInsets() {
				return AbstractSearchResult.this.getDefaultPanelInsets();
			}
		};
		defaultPanel.setBackground(Color.WHITE);
		if (getDefaultImage() != null) {
			defaultPanel.setBackgroundPainter(new ImagePainter(getDefaultImage().getImage()));
		}
		this.loading.setOpaque(true);
		this.loading.setText(getLoadingString());
		this.loading.setHorizontalAlignment(SwingConstants.CENTER);
		this.loading.setBackground(Color.WHITE);
		this.loading.setIconTextGap(10);
		this.loading.setForeground(Color.LIGHT_GRAY);
		this.loading.setFont(FontSingleton.FONT_DIALOG_PLAIN);

		layoutDefaultPanel(defaultPanel);
		// DEFAULT is added first, so CardLayout shows it until a display method switches cards.
		add(defaultPanel, this.DEFAULT);
		add(this.loading, this.LOADING);
		add(this.emptyReult, this.EMPTYREULT);

		JPanel resultWrapper = createResultWrapper(this.resultPanel, this.searchAction);

		add(resultWrapper, this.RESULT);

		JEditorPane helperTip = createHelper();
		// The HELPER card exists only when createHelper returns a pane; without it displayHelper
		// leaves the current card showing, as CardLayout.show ignores unknown names.
		if (helperTip != null) {
			JScrollPane helper = new JScrollPane(helperTip);
			add(helper, this.HELPER);
		}
	}

	protected JEditorPane createHelper()
	{
		return null;
	}

	protected Insets getDefaultPanelInsets() {
		return new Insets(0, 0, 0, 0);
	}

	protected void layoutDefaultPanel(JXPanel defaultPanel) {
	}

	/**
	 * Called once per search with its number of results; the pager starts over at page 1.
	 */
	protected void setResultCount(int resultCount) {
		this.countSearch = resultCount;

		this.resultCounts.setText(Res.getString("label.totalSearch") + resultCount + Res.getString("label.result"));
		this.searchAction.currentPage = 1;
		this.searchAction.showCurrentPage.setText(Res.getString("label.current") + 1 + Res.getString("label.page"));
		this.searchAction.prePage.setEnabled(false);
		// Uses the count passed in, not getResultCount: with 8 per page, 10 results enable the
		// next arrow and exactly 8 do not.
		this.searchAction.nextPage.setEnabled(resultCount > getCountPerPage());
	}

	protected int[] layoutResult() {
		int[] wh = new int[2];
		// Align types 1, 2 and 8 give 9 per page, as a 3-row single column for up to three results
		// or a 3 by 3 grid beyond that; types 5 and 6 give 8 per page, as 2 rows in one column or
		// 2 by 4. Any other type keeps the layout and page size and returns 230 and 80.
		if ((2 == getActionAlignType()) || (1 == getActionAlignType()) || (8 == getActionAlignType())) {
			setCountPerPage(9);
			// getResultCount returns 0 in this class, so without an override this branch always
			// takes the smaller layout.
			if (getResultCount() <= 3) {
				layoutResult(3, 1, 4, 6);
				wh[0] = 725; wh[1] = 80;
			}
			else {
				layoutResult(3, 3, 4, 6);
				wh[0] = 235; wh[1] = 75;
			}
		}
		else if ((5 == getActionAlignType()) || (6 == getActionAlignType()) || (6 == getActionAlignType())) {
			setCountPerPage(8);
			if (getResultCount() <= 2) {
				layoutResult(2, 1, 4, 6);
				wh[0] = 725; wh[1] = 110;
			}
			else {
				layoutResult(2, 4, 4, 6);
				wh[0] = 180; wh[1] = 110;
			}
		}
		else {
			wh[0] = 230; wh[1] = 80;
		}
		return wh;
	}

	protected void layoutResult(int row, int col, int colSpace, int rowSpace)
	{
		// GridLayout takes rows, then columns, then horizontal and vertical gaps in pixels.
		this.resultPanel.setLayout(new GridLayout(row, col, colSpace, rowSpace));
	}

	protected abstract JPanel createResultWrapper(JXPanel resultpanel, JPanel actionAlign);

	protected String getLoadingString()
	{
		return Res.getString("message.search.waiting");
	}

	protected abstract ImageIcon getDefaultImage();

	public void setTotalCount(String count) {
		this.total.setText(count);
	}

	public void showHelper() {
	}

	public void displaySearchResult() {
		this.loading.setBusy(false);
		this.cardLayout.show(this, this.RESULT);
	}

	public void displayWaittingPanel() {
		this.loading.setBusy(true);
		this.cardLayout.show(this, this.LOADING);
	}

	public void displayEmptyReult() {
		this.loading.setBusy(false);
		this.cardLayout.show(this, this.EMPTYREULT);
	}

	public void displayHelper() {
		this.loading.setBusy(false);
		this.cardLayout.show(this, this.HELPER);
	}

	protected void addResult(JComponent result) {
		this.resultPanel.add(result);
	}

	protected void clearResult() {
		// Each AbstractSearchResultItem has clear called before removal; other components are only
		// removed.
		for (Component comp : this.resultPanel.getComponents()) {
			if ((comp instanceof AbstractSearchResultItem))
				((AbstractSearchResultItem)comp).clear();
		}
		this.resultPanel.removeAll();
		// validate and updateUI re-lay out and refresh the emptied grid.
		this.resultPanel.validate();
		this.resultPanel.updateUI();
	}

	private boolean showNextPage() {
		// showPage runs first and the test reads currentIndex afterwards; currentIndex changes
		// only through setIndex. With 8 per page and 20 results, an index of 2 gives 16 < 20, so
		// next stays enabled; an index of 3 gives 24, which disables it.
		showPage(true, this.currentIndex);

		return this.currentIndex * getCountPerPage() < getResultCount();
	}

	protected void setCountPerPage(int countPerPage) {
		this.countPerPage = countPerPage;
	}

	protected int getCountPerPage() {
		return this.countPerPage;
	}

	protected int getResultCount() {
		// Paging and layoutResult read this, so with the default of 0 showNextPage returns false
		// for any non-negative index.
		return 0;
	}

	private boolean showPrePage() {
		showPage(false, this.currentIndex);
		// True while the index is past page 1, which keeps the previous arrow enabled.
		return this.currentIndex > 1;
	}

	protected abstract void showPage(boolean showNext, int startPage);

	protected abstract int showUsersFound(ReportedData data);

	protected void setIndex(int idx) {
		this.currentIndex = idx;
	}

	public String getFirstValue(ReportedData.Row row, String variable) {
		// Returns the first value, or null when getValues returns null or nothing, or when the
		// value is not a String, since that ClassCastException is caught and logged like any other
		// exception.
		try {
			Iterator<?> params = row.getValues(variable);
			if (params == null) {
				return null;
			}
			if (params.hasNext()) {
				return (String)params.next();
			}

			return null;
		}
		catch (Exception e) {
			Log.error("Error retrieving the first value.", e);
		}
		return null;
	}

	class SearchResultActionPanel extends JPanel {

		private NoBorderButton nextPage = new NoBorderButton(SparkRes.getImageIcon("NEXT_NORMAL_IMAGE"));
		private NoBorderButton prePage = new NoBorderButton(SparkRes.getImageIcon("PRE_NORMAL_IMAGE"));
		private NoBorderButton close = new NoBorderButton(SparkRes.getImageIcon("CLOSE_RES_NORMAL_IMAGE"));
		/**
		 * Starts at page 1; this label counter is separate from currentIndex and is kept in step
		 * by the arrow listeners and setResultCount.
		 */
		private JLabel showCurrentPage = new JLabel(Res.getString("label.current") + 1 + Res.getString("label.page"));
		private int currentPage = 1;


		public SearchResultActionPanel() {
			this.prePage.setCursor(GraphicUtils.HAND_CURSOR);
			this.nextPage.setCursor(GraphicUtils.HAND_CURSOR);

			this.nextPage.setRolloverIcon(SparkRes.getImageIcon("NEXT_HOVER_IMAGE"));
			this.prePage.setRolloverIcon(SparkRes.getImageIcon("PRE_HOVER_IMAGE"));
			this.close.setRolloverIcon(SparkRes.getImageIcon("CLOSE_HOVER_IMAGE"));

			this.showCurrentPage.setHorizontalAlignment(SwingConstants.RIGHT);

			setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 5));
			setOpaque(false);

			setLayout(new GridBagLayout());

			// Only the page label has fill HORIZONTAL and weightx 1, so only it stretches.
			add(AbstractSearchResult.this.resultCounts, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 20, 10, 5), 0, 0));
			add(this.showCurrentPage, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), 0, 0));
			add(this.prePage, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
			add(this.nextPage, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
			add(this.close, new GridBagConstraints(4, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 16, 10, 0), 0, 0));

			this.prePage.setEnabled(false);

			this.nextPage.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Previous is enabled because any forward step leaves an earlier page; the
					// counter advances only after showNextPage has run.
					AbstractSearchResult.SearchResultActionPanel.this.prePage.setEnabled(true);
					AbstractSearchResult.SearchResultActionPanel.this.nextPage.setEnabled(AbstractSearchResult.this.showNextPage());

					AbstractSearchResult.SearchResultActionPanel.this.currentPage += 1;
					AbstractSearchResult.SearchResultActionPanel.this.showCurrentPage.setText(Res.getString("label.current") + AbstractSearchResult.SearchResultActionPanel.this.currentPage + Res.getString("label.page"));
				}
			});
			this.prePage.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					AbstractSearchResult.SearchResultActionPanel.this.nextPage.setEnabled(true);
					// Mirror of the next handler: next is re-enabled, and previous stays on only
					// while showPrePage reports a page before the current one.
					AbstractSearchResult.SearchResultActionPanel.this.prePage.setEnabled(AbstractSearchResult.this.showPrePage());

					AbstractSearchResult.SearchResultActionPanel.this.currentPage-=1;
					AbstractSearchResult.SearchResultActionPanel.this.showCurrentPage.setText(Res.getString("label.current") + AbstractSearchResult.SearchResultActionPanel.this.currentPage + Res.getString("label.page"));
				}
			});
			this.close.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Returns to the default card without clearing results, so the grid keeps its
					// items.
					AbstractSearchResult.this.cardLayout.show(AbstractSearchResult.this, AbstractSearchResult.this.DEFAULT);
				}
			});
		}
		public Insets getInsets() {
			// Padding comes from getResultActionInsets, which subclasses can override.
			return AbstractSearchResult.this.getResultActionInsets(); 
		}

		public void clear() 
		{ 
			this.nextPage = null; 
			this.prePage = null; 
			this.close = null; 
			this.showCurrentPage = null; 
		}
	}

	public Insets getResultActionInsets() { 
		return new Insets(1, 0, 0, 10); 
	}

	public void clear() 
	{ 
		// Results are cleared first, while resultPanel is still set; the fields are nulled
		// afterwards, so no method may be called after clear.
		clearResult(); 
		this.RESULT = null; 
		this.LOADING = null; 
		this.DEFAULT = null; 
		this.EMPTYREULT = null; 
		this.HELPER = null; 

		this.total = null; 

		this.resultCounts = null; 
		this.searchAction.clear(); 
		this.searchAction = null; 

		this.cardLayout = null; 
		this.resultPanel = null; 
		this.loading = null; 
		this.emptyReult = null; 
	}
}
