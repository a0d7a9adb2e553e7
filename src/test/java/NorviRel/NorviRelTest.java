/*
 * Runs the game through NorviRelApplet.main and finds its applet in the open frame, then drives
 * the game panel from the test thread. Every click, key, step and added sprite goes through the
 * AWT event queue. Setup waits until every sprite image has loaded, and teardown stops the applet
 * and disposes its frame. Most tests first stop the applet's own thread with TakeSteps, so that
 * Step runs exactly as many panel steps as asked. Sounds are checked against the stub
 * AudioDevice's list of playing streams.
 */
package NorviRel;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sun.audio.AudioDataStream;
import sun.audio.AudioDevice;

//The game started as its README says, one job of ../shared/JOBS.md a test, then the rules they rest on
public class NorviRelTest
{
  /**
   * Set again by StartGame before each test; JUnit 4 makes a new instance for each test method.
   */
  NorviRelApplet Applet;
  NorviRelPanel P;

  @Before
  public void StartGame() throws Exception
  {
    NorviRelApplet.main(new String[0]);
    // Frame.getFrames also returns frames that an earlier test disposed; only displayable ones are
    // taken, so a stale applet is never picked.
    for (Frame F : Frame.getFrames())
      if (F.isDisplayable()) Applet = (NorviRelApplet)F.getComponent(0);
    P = Applet.GamePanel;
    // Until an image has loaded, its getHeight gives -1 and PixelGrabber finds no pixels, so the
    // tests' heights and pixels depend on this wait.
    MediaTracker T = new MediaTracker(P);
    for (Object I : P.Sprites.Images.values()) T.addImage((Image)I, 0);
    T.waitForAll();
  }

  @After
  public void CloseGame() throws Exception
  {
    Applet.stop();
    Edt(() -> ((Frame)Applet.getParent()).dispose());
  }

  //Ends the applet's own thread: the test takes the steps
  void TakeSteps() throws Exception
  {
    // Kept before stop so that the join waits on the thread that was running.
    Thread GameThread = Applet.GameThread;
    Applet.stop();
    // After the join, no step of the game thread can run between or during the test's own steps.
    GameThread.join();
  }

  static void Edt(Runnable R) throws Exception
  {
    // invokeAndWait blocks until the runnable has run on the event thread, so each helper returns
    // only after its event has been handled; an exception inside comes back wrapped in
    // InvocationTargetException.
    EventQueue.invokeAndWait(R);
  }

  void Step(int Steps) throws Exception
  {
    // Each step is one call of the panel's run on the event thread.
    for (int i = 0; i < Steps; i++) Edt(P::run);
  }

  void Click(Component C) throws Exception
  {
    // A single click at 5, 5 inside the component; dispatchEvent hands it to the listeners before
    // returning.
    Edt(() -> C.dispatchEvent(new MouseEvent(C, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
  }

  void Key(int Id, int Modifiers, int Code) throws Exception
  {
    Edt(() -> P.dispatchEvent(new KeyEvent(P, Id, 0, Modifiers, Code, KeyEvent.CHAR_UNDEFINED)));
  }

  void Music(boolean On) throws Exception
  {
    Edt(() ->
    {
      // Checkbox.setState fires no item event, so the matching ItemEvent is dispatched by hand so
      // that the state and the panel's listener agree.
      P.Music.setState(On);
      P.Music.dispatchEvent(new ItemEvent(P.Music, ItemEvent.ITEM_STATE_CHANGED, "Music", On ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    });
  }

  Sprite Drop(String Name, double X, double Y) throws Exception
  {
    Edt(() -> P.Sprites.AddSprite("OrderComponent", Name));
    // The item added on the line above is taken as the last sprite in the list.
    Sprite Item = (Sprite)P.Sprites.Sprites.lastElement();
    Item.SetCurrX(X);
    Item.SetCurrY(Y);
    return Item;
  }

  //Starts a game in which nothing falls but what a test drops
  void Start() throws Exception
  {
    TakeSteps();
    Click(P.PlayButton);
    P.CountDown = 100000;
  }

  //Drops the item just above a cone, so that it lands in the next step
  Sprite Catch(int ConeIndex, String Name) throws Exception
  {
    Step(1);
    Sprite Cone = (Sprite)P.Sprites.Sprites.elementAt(ConeIndex);
    Sprite Item = Drop(Name, Cone.GetCurrX() + 5, 0);
    // The item's bottom is set to touch the cone's top. For example, with the cone at 200, 265 and
    // a scoop 21 high, the item goes to 205, 244.
    Item.SetCurrY(Cone.GetCurrY() - Item.GetCurrImage().getHeight(P));
    // The catch happens in this step.
    Step(1);
    return Item;
  }

  void CompleteOrder(int ConeIndex) throws Exception
  {
    // Four catches, in the order's own sequence: cone 0 uses P.Order and any other index uses
    // P.Order2.
    for (int i = 0; i < 4; i++) Catch(ConeIndex, (ConeIndex == 0 ? P.Order : P.Order2)[i]);
  }

  coneSprite Cone(int ConeIndex)
  {
    return (coneSprite)P.Sprites.Sprites.elementAt(ConeIndex);
  }

  boolean Plays(String Sound)
  {
    // Player threads remove streams as they finish, so the loop reads a copy of the list.
    for (Object S : AudioDevice.device.streams.toArray())
      if (((AudioDataStream)S).data == P.Sprites.Sounds.get(Sound)) return true;
    return false;
  }

  static int Pixel(Image I, int X, int Y) throws Exception
  {
    int[] Argb = new int[1];
    // Copies one pixel as ARGB; grabPixels blocks until the copy is done.
    new PixelGrabber(I, X, Y, 1, 1, Argb, 0, 1).grabPixels();
    return Argb[0];
  }

  @Test
  public void StartShowsLevelOneTheOrderAndPlaysMusic() throws Exception
  {
    assertEquals(new Dimension(400, 400), P.getSize());
    assertEquals("Level 1", P.LevelLabel.getText());
    assertTrue(P.GameOver.isVisible());
    assertEquals("Press Start To Play", P.GameOver.getText());
    assertEquals(new Rectangle(64, 123, 268, P.GameOver.getPreferredSize().height), P.GameOver.getBounds());
    assertEquals("Start", P.PlayButton.getLabel());
    assertEquals(new Rectangle(219, 353, 84, 40), P.PlayButton.getBounds());
    assertTrue(P.Music.getState());
    assertEquals("0", P.Score.getText());
    // The order is shown in small images: the cone, then the order's four items, with the last
    // name ending in "c".
    String[] Shown = {"Smallcone", "Small" + P.Order[0], "Small" + P.Order[1], "Small" + P.Order[2], "Small" + P.Order[3] + "c"};
    for (int i = 0; i < 5; i++) assertEquals(Shown[i], ((Sprite)P.OrderSprites.Sprites.elementAt(i)).GetName());
    assertTrue(Plays("IceCream"));
  }

  @Test
  public void StartPauseAndResume() throws Exception
  {
    Click(P.PlayButton);
    assertEquals("Pause", P.PlayButton.getLabel());
    assertEquals(200, P.Cone.GetCurrX(), 0);
    Thread.sleep(500); //The applet's own thread plays
    TakeSteps();
    Click(P.PlayButton);
    assertEquals("Resume Play", P.PlayButton.getLabel());
    // Element 0 is the cone; element 1 is the first item that fell while the thread played.
    Sprite Item = (Sprite)P.Sprites.Sprites.elementAt(1);
    double Y = Item.GetCurrY();
    assertTrue(Y > 0);
    Step(5);
    // While paused, steps leave falling items where they are.
    assertEquals(Y, Item.GetCurrY(), 0);
    Click(P.PlayButton);
    assertEquals("Pause", P.PlayButton.getLabel());
    assertTrue(P.Sprites.Sprites.contains(Item)); //The round goes on
    Step(21);
    assertTrue(P.Sprites.Sprites.size() > 1);
  }

  @Test
  public void ArrowsSteerTheConeAroundTheScreen() throws Exception
  {
    Start();
    Key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_RIGHT);
    Step(1);
    // One step with Right held moves the cone 8 to the right: 200 to 208.
    assertEquals(208, P.Cone.GetCurrX(), 0);
    Key(KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_LEFT);
    Step(1);
    // Ctrl with Left moves it 15 in one step: 208 to 193.
    assertEquals(193, P.Cone.GetCurrX(), 0);
    Key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_SPACE);
    Step(1);
    // Space stops the cone.
    assertEquals(193, P.Cone.GetCurrX(), 0);
    Key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_RIGHT);
    Key(KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_RIGHT);
    Step(1);
    // A key released before the step moves nothing.
    assertEquals(193, P.Cone.GetCurrX(), 0);
    P.Cone.SetCurrX(395);
    Key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_RIGHT);
    Step(1);
    // Moving right from 395 sends the cone round to -49 rather than 403.
    assertEquals(-49, P.Cone.GetCurrX(), 0);
    Key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_LEFT);
    Step(1);
    // Moving left from -49 brings it back to 400.
    assertEquals(400, P.Cone.GetCurrX(), 0);
  }

  @Test
  public void ItemsFallAndEveryFourthIsTheOneTheOrderNeeds() throws Exception
  {
    TakeSteps();
    Click(P.PlayButton);
    Sprite Top = Drop("scoop1", 180, 0);
    Drop("scoop1", 100, 0);
    Drop("scoop1", 260, 0);
    Sprite Topping = Drop("topping1", 100, 100);
    Sprite Bottom = Drop("scoop2", 300, 399);
    // In this one step a new item appears at the top, away from the three near the top, while Top
    // falls 3 and Bottom, dropped at 399, is removed.
    Step(1);
    Sprite First = (Sprite)P.Sprites.Sprites.lastElement();
    assertEquals(0, First.GetCurrY(), 0);
    assertTrue(First.GetCurrX() > 290 && First.GetCurrX() < 350); //Clear of the items near the top
    assertEquals(3, Top.GetCurrY(), 0);
    assertFalse(P.Sprites.Sprites.contains(Bottom));
    Step(19);
    // The topping's image switches to b after 20 steps in all, and back to a 20 steps later.
    assertSame(P.Sprites.Images.get("topping1b"), Topping.GetCurrImage());
    Step(20);
    assertSame(P.Sprites.Images.get("topping1a"), Topping.GetCurrImage());
    Step(21);
    assertEquals(P.Order[0], ((Sprite)P.Sprites.Sprites.lastElement()).GetName());
  }

  @Test
  public void RightCatchLandsOnTheCone() throws Exception
  {
    Start();
    Image Scoop = (Image)P.Sprites.Images.get(P.Order[0]);
    Sprite Item = Catch(0, P.Order[0]);
    assertFalse(P.Sprites.Sprites.contains(Item));
    assertEquals(1, P.Cone.OrderIndex);
    Image Grown = P.Cone.GetCurrImage();
    // The cone grows by the scoop's height less 5: 63 + 21 - 5 = 79.
    assertEquals(63 + 21 - 5, Grown.getHeight(P));
    // The scoop's top left pixel sits at column 20 of the grown image.
    assertEquals(Pixel(Scoop, 0, 0), Pixel(Grown, 20, 0));
    // The cone's last row, 62, moves down by 79 - 63 = 16, to row 78.
    assertEquals(Pixel((Image)P.Sprites.Images.get("cone"), 0, 62), Pixel(Grown, 20, 78));
  }

  @Test
  public void ItemOutOfOrderIsAMiss() throws Exception
  {
    Start();
    Catch(0, P.Order[0]);
    // Order[3] is caught while the cone waits for Order[1].
    Catch(0, P.Order[3]); //The order's topping before its second scoop
    assertTrue(Plays("Splat"));
    assertEquals(0, P.Cone.OrderIndex);
    assertSame(P.Sprites.Images.get("cone"), P.Cone.GetCurrImage());
    assertEquals(1, P.Misses);
    Sprite Marker = (Sprite)P.Sprites.Sprites.lastElement();
    assertEquals("BadOrder", Marker.GetName());
    // The miss marker is placed at 50, 355.
    assertEquals(50, Marker.GetCurrX(), 0);
    assertEquals(355, Marker.GetCurrY(), 0);
  }

  @Test
  public void CompleteOrderScoresAndShowsANewOne() throws Exception
  {
    Start();
    Sprite OldOrder = (Sprite)P.OrderSprites.Sprites.firstElement();
    CompleteOrder(0);
    assertTrue(Plays("IceCreamBell"));
    // One completed order scores 100.
    assertEquals("100", P.Score.getText());
    assertEquals(0, P.Cone.OrderIndex);
    assertSame(P.Sprites.Images.get("cone"), P.Cone.GetCurrImage());
    assertNotSame(OldOrder, P.OrderSprites.Sprites.firstElement());
  }

  @Test
  public void ThirdMissEndsTheGameAndPlayStartsANewOne() throws Exception
  {
    Start();
    P.ScoreVal = 1200;
    P.Level = 2;
    Catch(0, P.Order[3]);
    Catch(0, P.Order[3]);
    // Two misses leave the game running; the third one ends it.
    assertFalse(P.GameOver.isVisible());
    Catch(0, P.Order[3]);
    assertTrue(P.GameOver.isVisible());
    assertEquals("Game Over!!!", P.GameOver.getText());
    assertEquals("Play", P.PlayButton.getLabel());
    Click(P.PlayButton);
    assertFalse(P.GameOver.isVisible());
    assertEquals("Pause", P.PlayButton.getLabel());
    assertEquals("0", P.Score.getText());
    assertEquals("Level 1", P.LevelLabel.getText());
    assertEquals(1, P.Level);
    assertEquals(0, P.Misses);
    // A new game keeps only the cone.
    assertEquals(1, P.Sprites.Sprites.size());
  }

  @Test
  public void MusicBoxSwitchesTheMusicOffAndOn() throws Exception
  {
    Music(false);
    assertTrue(Plays("Silence"));
    assertFalse(Plays("IceCream"));
    Music(true);
    assertTrue(Plays("IceCream"));
    assertFalse(Plays("Silence"));
  }

  @Test
  public void ScoresMoveTheGameToLevelsTwoAndThree() throws Exception
  {
    Start();
    P.ScoreVal = 900;
    CompleteOrder(0);
    // 900 + 100 reaches 1000, which moves the game to level 2.
    assertEquals("1000", P.Score.getText());
    assertEquals("Level 2", P.LevelLabel.getText());
    Catch(0, P.Order[3]);
    P.ScoreVal = 2800;
    CompleteOrder(0); //With a miss, the BadOrder marker comes back beside two cones
    Step(1);
    // 2800 + 200 reaches 3000, which moves it to level 3 with a second cone at index 1.
    assertEquals("3000", P.Score.getText());
    assertEquals("Level 3", P.LevelLabel.getText());
    assertEquals(2, P.Cones);
    assertTrue(P.Sprites.Sprites.elementAt(1) instanceof coneSprite);
    assertEquals("BadOrder", ((Sprite)P.Sprites.Sprites.elementAt(2)).GetName());
  }

  @Test
  public void AtLevelThreeBothOrdersMustBeCompleteToScore() throws Exception
  {
    Start();
    P.Level = 2;
    P.ScoreVal = 2800;
    CompleteOrder(0);
    Key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_LEFT); //Both cones follow the keys
    Step(1);
    Key(KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_LEFT);
    // At level three, one step with Left held leaves the second cone at 232.
    assertEquals(232, Cone(1).GetCurrX(), 0);
    for (int Full = 0; Full < 2; Full++)
    {
      int Score = P.ScoreVal;
      CompleteOrder(Full);
      // A single full cone scores nothing.
      assertEquals(Score, P.ScoreVal);
      Sprite Item = Catch(Full, "scoop1"); //A full cone lets items fall past it
      Step(5);
      assertTrue(P.Sprites.Sprites.contains(Item));
      CompleteOrder(1 - Full);
      // Completing the other cone scores 500 for the pair and empties both cones.
      assertEquals(Score + 500, P.ScoreVal);
      assertEquals(0, Cone(0).OrderIndex + Cone(1).OrderIndex);
    }
  }

  @Test
  public void ConeCatchesOnlyWhatLandsOnItsTop() throws Exception
  {
    Start(); //The cone stands at 200, 265; a scoop is 30 by 21
    // Item bottoms at 265 and 275 (Y 244 and 254) are caught, while 264 and 276 are not; sideways,
    // a scoop at X 176 is caught but one at 236 is not.
    assertTrue(P.Cone.DetectCollision(Drop("scoop1", 205, 244), P));
    assertTrue(P.Cone.DetectCollision(Drop("scoop1", 176, 254), P));
    assertFalse(P.Cone.DetectCollision(Drop("scoop1", 205, 243), P));
    assertFalse(P.Cone.DetectCollision(Drop("scoop1", 205, 255), P));
    assertFalse(P.Cone.DetectCollision(Drop("scoop1", 236, 244), P));
  }

  @Test
  public void PixelCollisionFindsWhereTheImagesOverlap() throws Exception
  {
    Start(); //The cone is 40 by 63, a scoop 30 by 21
    Sprite Scoop = Drop("scoop1", 205, 280);
    // The scoop at 205, 280 lies within the cone's width and height.
    assertTrue(((BasicSprite)Scoop).DetectCollision(P.Cone, Applet)); //The cone spans past both edges
    BufferedImage Corner = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB); //Clear but for its top left 10 by 10
    // Paints the top left 10 by 10 opaque; the rest of the ARGB image stays fully transparent.
    Corner.getGraphics().fillRect(0, 0, 10, 10);
    BasicSprite A = new BasicSprite(); //At 5, 5
    A.AddImage(Corner);
    // The scoop is 30 by 21 and the opaque square spans 5 to 15. At the first three places the
    // scoop overlaps A's 40 by 40 bounds but misses the square; at -10, -10 and 10, 10 it covers
    // part of the square.
    double[][] Places = {{26, 5}, {7, 26}, {12, 17}, {-10, -10}, {10, 10}};
    for (int i = 0; i < 5; i++)
    {
      Scoop.SetCurrX(Places[i][0]);
      Scoop.SetCurrY(Places[i][1]);
      assertEquals(i > 2, A.DetectCollision(Scoop, Applet));
      // The check is made from both sprites and must agree.
      assertEquals(i > 2, ((BasicSprite)Scoop).DetectCollision(A, Applet));
    }
  }

  @Test
  public void ReplaceSpritePutsANewSpriteInItsPlace() throws Exception
  {
    SpriteManager M = new SpriteManager();
    M.AddSprite("OrderComponent", "scoop1");
    Object Old = M.Sprites.elementAt(0);
    M.ReplaceSprite(0, "OrderComponent", "topping1");
    assertEquals(1, M.Sprites.size());
    // A new sprite object stands at index 0, and the list still holds one sprite.
    assertNotSame(Old, M.Sprites.elementAt(0));
    assertSame(M.Images.get("topping1a"), ((Sprite)M.Sprites.elementAt(0)).GetCurrImage());
  }
}
