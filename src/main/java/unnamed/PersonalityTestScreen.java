/*
 * Lists three personality quizzes in a ScrollList. Selecting one opens a FortuneScreen for the
 * chosen row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PersonalityTestScreen extends BaseScreen
{
	/**
	 * Built at construction; onBack sets it to null after leaving the screen.
	 */
	private ScrollList quiz = new ScrollList(new String[] { "T\u00EDnh c\u00E1ch qua t\u00EAn", "T\u00EDnh c\u00E1ch qua con gi\u00E1p", "T\u00EDnh c\u00E1ch qua ng\u00E0y sinh" }, BaseScreen.screenWidth2, BaseScreen.contentHeight, false);

	public final void activate()
	{
		super.activate();
	}

	public final void onBack()
	{
		screenManager.back();
		this.quiz.stopMarquee();
		this.quiz = null;
	}

	public final void onDown()
	{
		this.quiz.moveSelection(1);
	}

	public final void onSelect()
	{
		this.quiz.stopMarquee();

		// The row index is passed zero-based, so the first quiz gives 0.
		FortuneScreen fortuneScreen = new FortuneScreen((byte)this.quiz.getSelectedIndex());
		screenManager.show(this, fortuneScreen);
		this.quiz.stopMarquee();
	}

	/**
	 * No option menu is built here, so there is nothing to handle.
	 */
	public final void onMenuResult()
	{
	}

	public final void paint(Graphics g)
	{
		super.drawBackground();
		g.setColor(0);
		g.fillRect(0, 21, BaseScreen.screenWidth, BaseScreen.contentHeight);
		drawTitle("Tr\u1EAFc nghi\u1EC7m");
		// Draws the list below the 20 px title bar and restores the origin afterwards.
		g.translate(0, 20);
		this.quiz.paint(g);
		g.translate(0, -20);
	}

	public final void onUp()
	{
		this.quiz.moveSelection(-1);
	}

	public final void dispatchAction()
	{
		super.dispatchAction();
	}
}
