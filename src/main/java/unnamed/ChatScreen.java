/*
 * Runs a tabbed chat as one shared scene drawn over the scene passed to show(), which it paints
 * underneath and re-enters on Back. The constructor adds the system tab first. activeIndex picks a
 * tab, and syncTab copies that tab's command, right button, draft and input visibility into the
 * static inputField and the TabBar. Sent text goes to DialogManager, as a report when it contains
 * "hack". The system tab is the exception: it hands its text to Vibrator.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Main;

public final class ChatScreen extends BaseScene {


	private Vector tabs = new Vector();
	private BaseScene currentScreen;
	public ChatTab systemTab;
	public int activeIndex;
	public static InputField inputField;
	public static ChatScreen instance;
	public static int paddingX;
	private static int paddingY;
	private boolean inputVisible = true;
	
	
	public static ChatScreen getInstance() {
		if (instance == null) {
			instance = new ChatScreen();
		}
		return instance;
	}
	
	public final void show(BaseScene screen) {
		this.currentScreen = screen;
		BaseScene.sceneOffset = 0;
		// Opens on the last tab, the one most recently appended.
		getInstance().activeIndex = getInstance().tabs.size() - 1;
		layoutTabs();
		TabBar.getInstance().selectedTab = activeIndex;
		getInstance().syncTab();
		inputVisible = getTab(activeIndex).showsInput;
		refreshLayout();
		TabBar.getInstance().setTitle(getTab(activeIndex).title, activeIndex);
		super.onEnter();
	}

	private void layoutTabs() {
		// The height is the screen height less the bottom bar and 10, and 20 less again when the
		// help overlay shows over a non-home scene. For example, 320 − 40 − 10 = 270, or 250 with
		// help.
		TabBar.getInstance().setup(getTab(activeIndex).title, Main.screenWidth - (paddingX << 1), Main.screenHeight - Main.bottomBarHeight - 10 +
				(HelpOverlay.helpVisible && currentScreen != Scenes.homeScene ? -20 : 0), tabs.size());
		TabBar.getInstance().topOffset = 10;
		paddingY = 10;
	}

	/**
	 * Id 2 re-enters the underlying scene and drops it, so show must run again before paint or
	 * onLayoutChanged, which both use currentScreen.
	 */
	public final void onMenuSelected(int commandId) {
		switch (commandId) {
		case 1:
			removeTab(getTab(activeIndex));
			break;
		case 2:
			currentScreen.onEnter();
			currentScreen = null;
		}
	}

	public final void handleCommand(int commandId) {
		switch (commandId) {
		case 0:
			Vector items = new Vector();
			if(activeIndex != 0) {
				items.addElement(new MenuItem(Texts.closeTab,1));
			}
			items.addElement(new MenuItem(Texts.BACK,2));
			Main.popupList.showList(items, 0);
			break;
		case 1:
			Vibrator.getInstance().process(inputField.getText());
			inputField.setText("");
			break;
		case 3:
			sendMessage();
			break;
		}
	}

	public final void initCommands() {
		leftButton = new MenuItem(Texts.menu, 0);
		// Id -1 and a Send command with id 1 route the system tab's text to Vibrator instead of
		// sendMessage.
		systemTab = new ChatTab(Texts.systemTabTitle, -1, new MenuItem(Texts.send, 1), null, true);

	}

	public ChatScreen() {	
		paddingX = paddingY = Scale.margin;
		(inputField = new InputField()).x = paddingX + 5;
		refreshLayout();
		inputField.setActive(true);
		inputField.focus();
		initCommands();
		systemTab.contentOffset += 20;
		tabs.addElement(systemTab);
		activeIndex = 0;
		syncTab();
		Keyboard.reset();
	}

	public final void refreshLayout() {
		if (Main.currentScene == this) {
			layoutTabs();
			getTab(activeIndex).refresh();
		}

		inputField.y = TabBar.getInstance().topOffset + TabBar.getInstance().contentTop - inputField.height - 6 + Main.yOffset;
		inputField.width = Main.screenWidth - (TabBar.getInstance().tabPadding << 1) - 10;
	}

	private void syncTab() {
		getTab(activeIndex).hasUnread = false;
		// A tab with no command leaves the input text untouched instead of restoring its draft.
		draft = getTab(activeIndex).command;
		this.rightButton = getTab(activeIndex).rightCommand;
		if(draft != null) {
			inputField.setText(getTab(activeIndex).draftText);
		}
		inputVisible = getTab(activeIndex).showsInput;
		getTab(activeIndex).refresh();
		if (Main.currentScene == this) {
			TabBar.getInstance().setTitle(getTab(activeIndex).title, activeIndex);
		}
	}

	private void sendMessage() {
		// Empty input sends nothing.
		if(inputField.getText().equals("")) {
			return;
		}

		ChatTab tab = getTab(activeIndex);
		String message = inputField.getText();

		// Messages containing "hack" are sent as a report together with the tab history
		if (message.indexOf("hack") != -1)
		{
			// The report is the message, a space, then the history joined without separators:
			// "hack x" plus "a: 1" and "b: 2" gives "hack x a: 1b: 2". It returns early, so the
			// input is not cleared.
			String m = new StringBuffer().append(message).append(" ").toString();
			for (int i = 0; i < tab.messages.size(); i++) {
				String msg = (String) tab.messages.elementAt(i);
				m = new StringBuffer().append(m).append(msg).toString();
			}
			DialogManager.getInstance().sendReport(tab.id, m);
			return;
		}

		DialogManager.getInstance().sendMessage(tab.id, message);

		inputField.setText("");
		tab.addMessage(new StringBuffer().append(GameMidlet.localPlayer.name).append(": ").append(message).toString());
	}

	/**
	 * Returns the first tab with a matching id, or null.
	 */
	public final ChatTab findTabById(int userId) {
		for(int i = 0; i < tabs.size(); i++) {
			if(((ChatTab)tabs.elementAt(i)).id == userId) {
				return (ChatTab)tabs.elementAt(i);
			}
		}

		return null;
	}

	public final ChatTab getTab(int index) {
		return (ChatTab) tabs.elementAt(index);
	}

	public final void paint(Graphics g) {
		currentScreen.paint(g);
		Main.drawFrame(g);
		TabBar.getInstance().paint(g);
		g.translate(paddingX, paddingY + TabBar.tabBarHeight + Scale.padding);
		getTab(activeIndex).paint(g);
		if(inputVisible) {
			// Resets to the screen origin because the input field's position is absolute.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			inputField.paint(g);
		}
		if(HelpOverlay.helpVisible && currentScreen != Scenes.homeScene) {
			HelpOverlay.draw(g);
		}
		super.paint(g);
	}

	private void switchTab(int i) {
		getTab(activeIndex).draftText = inputField.getText();
		// Wraps to the far end rather than by modulo: with three tabs, 0 − 1 gives 2, and 2 + 2
		// gives 0.
		activeIndex += i;
		if(activeIndex < 0) {
			activeIndex = tabs.size() - 1;
		}

		if(activeIndex >= tabs.size()) {
			activeIndex = 0;
		}

		syncTab();
		getTab(activeIndex).onSelected();
		ChatTab.scrollOffset = ChatTab.initialScrollOffset;
	}

	public final void keyPressed(int key) {
		// Codes -3 and -4 step to the previous and next tab, and the key still reaches the input
		// field.
		if(key == -3) {
			switchTab(-1);
		}
		if(key == -4) {
			switchTab(1);
		}

		if(inputVisible) {
			inputField.keyPressed(key);
		}

		super.keyPressed(key);
	}

	public final void update() {
		super.update();

		int scroll;
		if(Main.pointerPressed && (scroll = TabBar.getInstance().getTabStep()) != 0) {
			switchTab(scroll);
			Main.pointerPressed = false;
		}

		getTab(activeIndex).update();
	}

	public final void onLayoutChanged() {
		if(inputVisible) {
			inputField.tick();
		}
		currentScreen.onLayoutChanged();
	}

	public final void removeTab(ChatTab tab) {
		tabs.removeElement(tab);
		// Removing a tab before the active one does not shift activeIndex, so the next tab along
		// becomes active.
		if(activeIndex >= tabs.size()) {
			activeIndex = tabs.size() - 1;
		}

		TabBar.getInstance().selectedTab = activeIndex;
		TabBar.getInstance().setTabCount(tabs.size());
		updateTabIndicators();
		syncTab();
	}

	public final void openTab(int userId, String userName) {
		ChatTab tab;
		// Reuses an existing tab for the id, or else adds one with the id-3 Send command and an
		// opening line naming the user.
		if((tab = findTabById(userId)) == null) {
			tab = new ChatTab(userName, userId, new MenuItem(Texts.send, 3), inputField.listener, true);
			addTab(tab);
			tab.addMessage(new StringBuffer().append(Texts.chatWithPrefix).append(userName).toString());
		}

		for(int i = 0; i < tabs.size(); i++) {
			if(tabs.elementAt(i) == tab) {
				activeIndex = i;
			}
		}
		syncTab();
	}

	public final void addTab(ChatTab tab) {
		tabs.addElement(tab);
		// The TabBar is only updated while this scene is current; otherwise show() passes the tab
		// count to setup.
		if(Main.currentScene == this) {
			TabBar.getInstance().setTabCount(tabs.size());
			updateTabIndicators();
		}
	}

	public final void updateTabIndicators() {
		for(int i = 0; i < tabs.size(); i++) {
			if(getTab(i).hasUnread) {
				TabBar.getInstance().setTabIcon(4, i);
			}
			else {
				TabBar.getInstance().setTabIcon(0, i);
			}
		}
	}
}
