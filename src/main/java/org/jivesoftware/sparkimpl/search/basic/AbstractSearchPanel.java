/*
 * Base Swing panel for one search service: it loads that service's search form, lets a subclass
 * turn it into named option panels and shows them above a result panel the subclass also makes.
 * The option panels sit in a card layout switched by a row of grouped buttons, which a subclass
 * can hide through isButtonGroupEnabled. The panel registers itself with UIUpdateHelper while
 * being built, and clear undoes that and drops its references.
 */
package org.jivesoftware.sparkimpl.search.basic;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.ColorUtil;
import org.jivesoftware.spark.core.util.log.Log;
import org.jivesoftware.spark.ui.IUIChangeListener;
import org.jivesoftware.spark.ui.UIUpdateHelper;
import org.jivesoftware.sparkimpl.search.basic.button.SearchOptionButton;

public abstract class AbstractSearchPanel extends JPanel implements IUIChangeListener {
	private Form form;
	private AbstractSearchResult resultPanel;
	private String service;
	private SearchQuestion searchQuestion;

	public AbstractSearchPanel(String service) {
		this.service = service;
		this.setLayout(new BorderLayout());

		// createResultPanel and createSearchForms run inside this constructor, so a subclass's
		// versions cannot rely on that subclass's own fields, whose initializers run afterwards.
		resultPanel = createResultPanel();

		try {
			form = SparkManager.getSearchManager().getUserSearchManager().getSearchForm(service);
		} catch (XMPPException e1) {
			Log.error("Unable to load search services.", e1);
			// On failure the constructor stops here: resultPanel exists but nothing is added, form
			// and searchQuestion stay null and no theme is registered.
			return;
		}

		Map<String, AbstractSearchOption> searchForms = createSearchForms(form);
		searchQuestion = new SearchQuestion(searchForms);
		searchQuestion.enableButtonPanel(isButtonGroupEnabled());

		initializeBackground();
		setColor(ColorUtil.getSystemColor());
		add(searchQuestion, BorderLayout.CENTER);
		add(resultPanel, BorderLayout.SOUTH);
	}

	protected void initializeBackground() {
		UIUpdateHelper.getInstance().addTheme(this);
	}
	public Color getBackground() {
		// Fixed to the system colour lightened by 0.3, so setBackground calls do not change what
		// this getter returns.
		return ColorUtil.getSysLighterColor(0.3);
	}

	protected boolean isButtonGroupEnabled() {
		return true;
	}

	public abstract AbstractSearchResult createResultPanel();

	public AbstractSearchResult getResultPanel() {
		return resultPanel;
	}

	public String getService() {
		return service;
	}

	@SuppressWarnings("rawtypes")
	protected abstract Map<String, AbstractSearchOption> createSearchForms(Form form);

	public Form getForm() {
		return this.form;
	}

	class SearchQuestion extends JPanel {
		private CardLayout cardLayout = new CardLayout();
		private JPanel cardPanel = new JPanel();
		private JPanel buttonPanel = new JPanel();

		public SearchQuestion(@SuppressWarnings("rawtypes") Map<String, AbstractSearchOption> options) {
			// Centered, with 10-pixel gaps.
			this.buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

			this.cardPanel.setLayout(this.cardLayout); 
			this.cardPanel.setOpaque(false);
			this.buttonPanel.setOpaque(false);
			this.setOpaque(false);
			this.setLayout(new BorderLayout());

			ButtonGroup group = new ButtonGroup();

			for (final String key : options.keySet()) {
				// Every button is selected before joining the group; ButtonGroup keeps the first
				// selection and deselects later selected buttons as they are added, so the first
				// key's button stays on, matching the first card CardLayout shows.
				final SearchOptionButton button = new SearchOptionButton(key, Color.WHITE);
				button.setSelected(true);
				button.addActionListener(new ActionListener()  {
					public void actionPerformed(ActionEvent e)
					{
						cardLayout.show(cardPanel, key);
					}
				});
				group.add(button);

				cardPanel.add(options.get(key), key);
				buttonPanel.add(button);
			}
			// Empties the caller's map; the option panels now live only in cardPanel.
			options.clear();
			add(cardPanel, BorderLayout.CENTER);
			add(buttonPanel, BorderLayout.NORTH);
		}

		public void enableButtonPanel(boolean enable) {
			buttonPanel.setVisible(enable);
		}

		public void clear()
		{
			buttonPanel.removeAll();
			cardLayout = null;
			cardPanel = null;
			// After this enableButtonPanel would fail on the null buttonPanel, so this must be the
			// last call on the object.
			buttonPanel = null;
		}
	}

	public void setColor(Color rgb){
		// The colour comes from getBackground, so it follows the system colour rather than the rgb
		// passed in.
		this.setBackground(getBackground());
	}

	public void setOpacity(float opacity, boolean luminance)
	{
	}
	public void setRadian(int radian)
	{
	}

	public void setWindowShape(Shape window) {
	}

	public void clear() {
		this.removeAll();

		// Undoes the addTheme done in initializeBackground.
		UIUpdateHelper.getInstance().removeTheme(this);

		if (this.searchQuestion != null) {
			this.searchQuestion.clear();
		}
		this.searchQuestion = null;

		if (this.resultPanel != null)
			this.resultPanel.clear();
		this.resultPanel = null;

		this.setLayout(null);
		this.form = null;
		this.resultPanel = null;
		this.service = null;
	}
}
