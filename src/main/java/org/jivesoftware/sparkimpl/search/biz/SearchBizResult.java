/*
 * Shows the results of a user search as a paged list of items, four per page, and a grid of
 * category shortcuts when there are no results. showUsersFound turns the reported data into
 * UserResultObjects and keeps the whole list in totalList. It then fixes the page size and item
 * size through layoutResult and adds the first page. showPage later cuts other pages from the same
 * list. Each item is a SearchResultBizItem whose size is forced to itemSize. Hovering an item
 * hides the action bar of the item hovered before it, which is tracked in focusedItem.
 */
package org.jivesoftware.sparkimpl.search.biz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;
import org.jivesoftware.resource.SparkRes;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.spark.core.manager.SparkManager;
import org.jivesoftware.spark.core.util.GraphicUtils;
import org.jivesoftware.spark.core.util.ModelUtil;
import org.jivesoftware.spark.http.WebForwardHelper;
import org.jivesoftware.spark.ui.ContacterType;
import org.jivesoftware.sparkimpl.search.basic.AbstractSearchResult;
import org.jivesoftware.sparkimpl.search.users.SearchResultUserItem;
import org.jivesoftware.sparkimpl.search.users.UserResultObject;
import org.jivesoftware.ui.components.buttons.NoBorderButton;
import org.jivesoftware.ui.components.panes.ImagePainter;

public class SearchBizResult extends AbstractSearchResult {
    
    /**
     * Holds every row from the last showUsersFound call. Paging cuts sub-lists from it, and it is
     * null before the first search and after clear.
     */
    private List<UserResultObject> totalList;
    /**
     * Set from layoutResult in showUsersFound. It must be set before createItem runs, because
     * every item's mkSize reads it.
     */
    private int[] itemSize; // width and height
    
    /**
     * The item the pointer last entered. It is used to hide that item's action bar once another
     * item is hovered.
     */
    protected SearchResultUserItem focusedItem;
    
    @Override
	protected JEditorPane createHelper() {
		JEditorPane helper = new JEditorPane();
		// The path is resolved against the process working directory, so the page only loads when
		// the client is started from the install folder.
		File file = new File(System.getProperty("user.dir"), "res/readme/Search_helper.html");

		helper.setEditable(false);
		try {
			// If the page cannot be loaded, the pane is still returned, empty and read-only.
			helper.setPage(file.toURI().toURL());
		} catch (Exception e) {
			//file not found
		}
		
		return helper;
	}

	protected Insets getDefaultPanelInsets(){ return new Insets(0,18,18,18); }
    @Override
    protected void layoutDefaultPanel(JXPanel defaultPanel) {
    	defaultPanel.setLayout(new BorderLayout());
    	defaultPanel.setBackground(Color.white);

    	// The top inset of 25 and bottom inset of 7 space the button grid away from the panel
    	// edges.
    	JXPanel cRangePanel = new JXPanel(){
    		@Override
    		public Insets getInsets(){ return new Insets(25,0,7,0); }
    	};
    	// The grid has three rows of three, with 2-pixel gaps. GridLayout fills it row by row in
    	// add order, so the add sequence below decides each button's cell.
    	cRangePanel.setLayout(new GridLayout(3, 3, 2, 2));
    	
    	// Each category button follows the same pattern: a normal icon, a rollover icon, a hand
    	// cursor, and an action that opens one fixed category page through WebForwardHelper.
    	JButton travelLeisureButton = new NoBorderButton(SparkRes.getImageIcon("TRAVELLEISURE_NORMAL_IMAGE"));
    	travelLeisureButton.setRolloverIcon(SparkRes.getImageIcon("TRAVELLEISURE_HOVER_IMAGE"));
    	travelLeisureButton.setCursor(GraphicUtils.HAND_CURSOR);
    	travelLeisureButton.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e){
    			WebForwardHelper.forwardTo("http://www.portal.example/viewkSquare/lid/47",true);
    		}
    	});

    	JButton electronicDigitalButton = new NoBorderButton(SparkRes.getImageIcon("ELECTRONICDIGITAL_NORMAL_IMAGE"));
    	electronicDigitalButton.setRolloverIcon(SparkRes.getImageIcon("ELECTRONICDIGITAL_HOVER_IMAGE"));
    	electronicDigitalButton.setCursor(GraphicUtils.HAND_CURSOR);
    	electronicDigitalButton.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e){
    			WebForwardHelper.forwardTo("http://www.portal.example/viewkSquare/fid/348",true);
    		}
    	});
    	
    	JButton consumptionButton = new NoBorderButton(SparkRes.getImageIcon("CONSUMPTION_NORMAL_IMAGE"));
    	consumptionButton.setRolloverIcon(SparkRes.getImageIcon("CONSUMPTION_HOVER_IMAGE"));
    	consumptionButton.setCursor(GraphicUtils.HAND_CURSOR);
    	consumptionButton.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e){
    			WebForwardHelper.forwardTo("http://www.portal.example/viewkSquare/fid/404",true);
    		}
    	});
    	
    	JButton softwareServicesButton = new NoBorderButton(SparkRes.getImageIcon("SOFTWARESERVICES_NORMAL_IMAGE"));
    	softwareServicesButton.setRolloverIcon(SparkRes.getImageIcon("SOFTWARESERVICES_HOVER_IMAGE"));
    	softwareServicesButton.setCursor(GraphicUtils.HAND_CURSOR);
    	softwareServicesButton.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e){
    			WebForwardHelper.forwardTo("http://www.portal.example/viewkSquare/lid/358",true);
    		}
    	});
    	
    	JButton financeInsuranceButton = new NoBorderButton(SparkRes.getImageIcon("FINANCEINSURANCE_NORMAL_IMAGE"));
    	financeInsuranceButton.setRolloverIcon(SparkRes.getImageIcon("FINANCEINSURANCE_HOVER_IMAGE"));
    	financeInsuranceButton.setCursor(GraphicUtils.HAND_CURSOR);
    	financeInsuranceButton.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e){
    			WebForwardHelper.forwardTo("http://www.portal.example/viewkSquare/lid/49",true);
    		}
    	});
    	
    	JButton businessServicesButton = new NoBorderButton(SparkRes.getImageIcon("BUSINESSSERVICES_NORMAL_IMAGE"));
    	businessServicesButton.setRolloverIcon(SparkRes.getImageIcon("BUSINESSSERVICES_HOVER_IMAGE"));
    	businessServicesButton.setCursor(GraphicUtils.HAND_CURSOR);
    	businessServicesButton.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e){
    			WebForwardHelper.forwardTo("http://www.portal.example/viewkSquare/fid/33",true);
    		}
    	});
    	
    	JButton healthcareButton = new NoBorderButton(SparkRes.getImageIcon("HEALTHCARE_NORMAL_IMAGE"));
    	healthcareButton.setRolloverIcon(SparkRes.getImageIcon("HEALTHCARE_HOVER_IMAGE"));
    	healthcareButton.setCursor(GraphicUtils.HAND_CURSOR);
    	healthcareButton.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e){
    			WebForwardHelper.forwardTo("http://www.portal.example/viewkSquare/fid/195",true);
    		}
    	});
    	
    	JButton governmentAgenciesButton = new NoBorderButton(SparkRes.getImageIcon("GOVERNMENTAGENCIES_NORMAL_IMAGE"));
    	governmentAgenciesButton.setRolloverIcon(SparkRes.getImageIcon("GOVERNMENTAGENCIES_HOVER_IMAGE"));
    	governmentAgenciesButton.setCursor(GraphicUtils.HAND_CURSOR);
    	governmentAgenciesButton.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e){
    			WebForwardHelper.forwardTo("http://www.portal.example/viewkSquare/lid/212",true);
    		}
    	});
    	
    	JButton allCategoriesButton = new NoBorderButton(SparkRes.getImageIcon("ALLCATEGORIES_NORMAL_IMAGE"));
    	allCategoriesButton.setRolloverIcon(SparkRes.getImageIcon("ALLCATEGORIES_HOVER_IMAGE"));
    	allCategoriesButton.setCursor(GraphicUtils.HAND_CURSOR);
    	allCategoriesButton.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e){
    			WebForwardHelper.forwardTo("http://www.portal.example/viewk-category.action?showType=viewkSquare",true);
    		}
    	});
    	
    	cRangePanel.add(travelLeisureButton);
    	cRangePanel.add(electronicDigitalButton);
    	cRangePanel.add(consumptionButton);
    	cRangePanel.add(softwareServicesButton);
    	cRangePanel.add(financeInsuranceButton);
    	cRangePanel.add(businessServicesButton);
    	cRangePanel.add(healthcareButton);
    	cRangePanel.add(governmentAgenciesButton);
    	cRangePanel.add(allCategoriesButton);
    	// The grid is made non-opaque so the white default panel shows behind the buttons.
    	cRangePanel.setOpaque(false);
    	defaultPanel.add(cRangePanel, BorderLayout.CENTER);
    }
    
    public void showHelper(){
    	
    }
    
    
    
    public int getSearchType(){
        return 0;
    }
    
    /**
     * Converts each reported row into an organization-type UserResultObject. The fields JID,
     * Username, Email, Presence and Coordinate are read by their column names.
     */
    protected List<UserResultObject> loadResultList(ReportedData data){
        Iterator<ReportedData.Row> rows = data.getRows();
        List<UserResultObject> userResult = new ArrayList<UserResultObject>();
        
        while(rows.hasNext()){
            ReportedData.Row row = rows.next();
            UserResultObject userObject = new UserResultObject(ContacterType.ORGNIZATION);
            String jid = this.getFirstValue(row, "JID");
            String username = getFirstValue(row, "Username");
            String email = getFirstValue(row, "Email");
            String presence = getFirstValue(row, "Presence");
            String coordinate = getFirstValue(row, "Coordinate");
            
            userObject.setJid(jid);
            userObject.setNickname(ModelUtil.hasLength(username)? username: StringUtils.parseName(jid));
            userObject.setEmail(email);
            userObject.setCoordinate(coordinate);
            userObject.setPresence(presence);
        
            userResult.add(userObject);
        }
        
        // The result count is recorded here so that showUsersFound can size the first page.
        setResultCount(userResult.size());
        
        return userResult;
    }
    
    /**
     * Here startPage is the current 1-based page index. It is used directly as the zero-based
     * index of the next page, or lowered by two for the previous page. For example, with 10
     * results, 4 per page and startPage 1 going forward, it shows items 4 to 7 and sets the index
     * to 2. Going back from 2 gives page 0, items 0 to 3, and index 1.
     */
    public void showPage(boolean showNext,int startPage){
        if(!showNext){
            startPage = startPage > 0 ? startPage -2 : startPage -1;
        }
        // The end of the slice is capped at the list size, so the last page can be shorter than
        // four items.
        int endSize = (startPage+1) * getCountPerPage();
        int length = endSize <= totalList.size() ? endSize : totalList.size();
        
        clearResult();
        
        // Going forward, the page is only filled when items remain past its start. Otherwise it is
        // left cleared.
        if(totalList.size() > (startPage * getCountPerPage()) || !showNext){
            List<UserResultObject> subList = totalList.subList(startPage * getCountPerPage(), length);
            for(UserResultObject object: subList){
                this.addResult(createItem(object));
            }
        }
        // The index shown to the user is 1-based.
        setIndex(startPage+1);
    }
    
    @Override
    protected int[] layoutResult(){
        // The layout is four rows in one column, matching the page size of four set next.
        this.layoutResult(4,1,0,0);
        setCountPerPage(4);
        // This becomes itemSize, which is the width and height forced on every result item.
        return new int[]{730,60};
    }
    
    public int showUsersFound(ReportedData data){
    	// Earlier items are cleared before totalList is replaced, so results from two searches
    	// never mix.
    	clearResult();
    	totalList = this.loadResultList(data);
    	setTotalCount(String.valueOf(this.totalList.size()));
        
    	// layoutResult must run before any item is created, because createItem's mkSize override
    	// reads itemSize.
    	itemSize = layoutResult();
    	
        // The first page holds at most four items. For example, 10 results give 4 items here and 3
        // results give 3.
        int endSize = getResultCount() > getCountPerPage() ? getCountPerPage() : getResultCount();
        
        List<UserResultObject> subList = totalList.subList(0, endSize);
        for(UserResultObject object: subList){
            this.addResult(createItem(object));
        }
        
        setIndex(1);
        return totalList.size();
    }
    
    /**
     * Builds one result item for the given user and starts loading that user's vCard.
     */
    private JComponent createItem(final UserResultObject object){
    	SearchResultBizItem item = new SearchResultBizItem(object, getActionAlignType()){
    		@Override
    		public void mkSize(int width, int height) {
    			// The requested size is ignored, so every item gets the same dimensions from
    			// layoutResult.
    			super.mkSize(itemSize[0], itemSize[1]);
    		}

    		@Override
    		public void mouseEntered(MouseEvent e) {
    			super.mouseEntered(e);
    			// The previous item's action bar is hidden only when a different item is entered,
    			// so re-entering the same item leaves its bar alone.
    			if(focusedItem != null){
    				if(focusedItem != this.getComponent()){
    					focusedItem.hideActionBar();
    				}
    			}
    			focusedItem = this.getComponent();
    		}
    	};
    	// The item is passed as the last argument of the vCard load for its own JID.
    	SparkManager.getVCardManager().loadVCard(SparkManager.getConnection(), item.getJid(), true, item);
        return item;
    }

	/**
	 * The count is read from totalList, so it reflects the list loaded by the last showUsersFound.
	 */
	@Override
	public int getResultCount() {
		return totalList.size();
	}
	
    protected ImageIcon getDefaultImage(){
    	return null;
    }
    /**
     * Places the action row above the result list on a panel whose background is painted from an
     * image.
     */
    protected JPanel createResultWrapper(JXPanel result, JPanel actions){
        JXPanel resWrapper = new JXPanel(){
            @Override
            public Insets getInsets(){ return new Insets(5,5,5,10); }
        };
        // The result panel is made non-opaque so the painted wrapper background shows through it.
        result.setOpaque(false);
        resWrapper.setBackground(new Color(246,250,252));
        resWrapper.setBackgroundPainter(new ImagePainter(SparkRes.getImageIcon("RESULTPAGE_IMAGE").getImage()));
        resWrapper.setLayout(new BorderLayout());
        resWrapper.add(actions, BorderLayout.NORTH);
        resWrapper.add(result,  BorderLayout.CENTER);
        return resWrapper;
    }

	@Override
	public Insets getResultActionInsets() {
		return new Insets(15,0,0,6);
	}
	
	@Override
    public int getActionAlignType(){
        // This value is passed to every SearchResultBizItem when it is created in createItem.
        return 3;
    }
	/**
	 * Empties and drops the result list and the focused item. After this, totalList is null, so
	 * showUsersFound must run again before paging or counting.
	 */
	@Override
	public void clear() {
		super.clear();
		if(totalList != null){
			totalList.clear();
		}
		totalList = null;
		if(focusedItem != null){
			focusedItem.clear();
		}
		focusedItem = null;
	}
}
