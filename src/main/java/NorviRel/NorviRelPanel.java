/*
 * Runs an ice-cream catching game on a 400 by 400 AWT panel. Each call to run is one tick: it
 * moves everything in Sprites, drops new order components in at the top, keeps the cones on the
 * floor and hands each cone the first component it touches. Sprites keeps the cones first (Cones
 * of them) and the falling components after them, and most loops here rely on that order. SetOrder
 * picks three scoops and a topping per cone and shows them as small sprites in OrderSprites or
 * OrderSprites2. The Play button moves the game between start, pause, resume and restart after
 * three misses.
 */
package NorviRel;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioDevice;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;
import sun.audio.ContinuousAudioDataStream;

public class NorviRelPanel extends Panel
{
  /**
   * update relies on GraphicsBuffer drawing into this image, so the caller must pass an image and
   * its own graphics context.
   */
  Image ImageBuffer;
  Graphics BackgroundBuffer;
  Graphics GraphicsBuffer;
  SpriteManager Sprites;
  Sprite aSprite;
  Sprite bSprite;
  coneSprite Cone;
  coneSprite Cone2;
  /**
   * Number of cone sprites at the front of Sprites, 1 or 2; loops over falling components start at
   * this index to skip the cones.
   */
  public int Cones = 1;


  OrderComponentSprite Component;
  Button PlayButton = new Button();
  AudioStream AS;
  AudioData AD = null;
  AudioDataStream ADS;
  boolean InPlay = false;
  Label Score = new Label();
  Label ScoreCaption = new Label();
  Button StartButton = new Button();
  Image Background;
  int ScoreVal = 0;
  Label GameOver = new Label();
  int SmashedEggCount = 0;
  boolean GameOverFlag = false;
  int Multiplier = 0;
  XYLayout xYLayout1 = new XYLayout();
  String[] OrderComponent;
  int X = 0;
  int Y = 0;
  /**
   * Ticks left until the next component is dropped; refilled to 20 with one cone and 40 with two.
   */
  int CountDown = 1;
  /**
   * Counts drops; when it falls below 1 the drop is taken from the order instead of at random.
   * With one cone it starts at 4, so drops three, four and five... trace: 3, 2, 1 random, then 0
   * gives an order item, making every fourth drop (every 80 ticks) a needed item.
   */
  int OrderItemCountDown = 4;
  public int Misses = 0;
  public String[] Order;
  public String[] Order2;
  public SpriteManager OrderSprites;
  public SpriteManager OrderSprites2;
  Checkbox Music = new Checkbox();
  public int Level = 1;
  public Label LevelLabel = new Label();
  Image ConeImage;





  /**
   * An exception from jbInit is printed and not rethrown, so the panel may be left partly built.
   */
  public NorviRelPanel(Image IB,Graphics GB)
  {
    GraphicsBuffer = GB;//Save the graphics context for future use
    ImageBuffer = IB;
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Does one tick only, so the caller must invoke it repeatedly; it does nothing while paused or
   * after game over.
   */
  public void run()
  {
      if (InPlay && !GameOverFlag)//If game playing, move the sprites
      {
        Sprites.MoveSprites();
        CountDown--;

        if (CountDown < 1)
        {
          OrderItemCountDown--;

          if (OrderItemCountDown < 1)
          {
            // An OrderIndex below 4 means the cone still needs items, so the next one it needs is
            // dropped; a finished order gets a random one of the nine components.
            if (Cone.OrderIndex < 4)
            {
              Sprites.AddSprite("OrderComponent",Order[Cone.OrderIndex]);
              aSprite = (Sprite)Sprites.Sprites.elementAt(Sprites.Sprites.size()-1);


            }
            else
            {
               Sprites.AddSprite("OrderComponent",OrderComponent[(int)(Math.random()*9)]);
              aSprite = (Sprite)Sprites.Sprites.elementAt(Sprites.Sprites.size()-1);

            }


            // New components start at the top (Y 0) with X in 50..349, and a new X is drawn until
            // the spot clears every component already falling.
            if (Sprites.Sprites.size() > Cones) //An order component: place it randomly without overlapping other components
            {
              X = (int)(Math.random() * 300 + 50);
              Y = 0;
              while (CheckCollision(X,Y))
              {
               X = (int)(Math.random() * 300 + 50);
               Y = 0;
              }
              aSprite.SetCurrX(X);
              aSprite.SetCurrY(Y);
            }


           // With two cones the same tick also drops an item for the second cone's order.
           if (Cones == 2)
            {
              Cone2 = (coneSprite)Sprites.Sprites.elementAt(1);

              if (Cone2.OrderIndex < 4)
              {
                Sprites.AddSprite("OrderComponent",Order2[Cone2.OrderIndex]);
                aSprite = (Sprite)Sprites.Sprites.elementAt(Sprites.Sprites.size()-1);
              }
              else
              {
                Sprites.AddSprite("OrderComponent",OrderComponent[(int)(Math.random()*9)]);
                aSprite = (Sprite)Sprites.Sprites.elementAt(Sprites.Sprites.size()-1);
              }

              if (Sprites.Sprites.size() > Cones)
              {
                X = (int)(Math.random() * 300 + 50);
                Y = 0;
                while (CheckCollision(X,Y))
                {
                X = (int)(Math.random() * 300 + 50);
                Y = 0;
                }

                aSprite.SetCurrX(X);
                aSprite.SetCurrY(Y);
              }
            }

           if (Cones == 2)  OrderItemCountDown = 2;
           else OrderItemCountDown = 4;
          }

          else
          {

            Sprites.AddSprite("OrderComponent",OrderComponent[(int)(Math.random()*9)]);
            aSprite = (Sprite)Sprites.Sprites.elementAt(Sprites.Sprites.size()-1);

            if (Sprites.Sprites.size() > Cones)
            {


              X = (int)(Math.random() * 300 + 50);
              Y = 0;
              while (CheckCollision(X,Y))
              {
                X = (int)(Math.random() * 300 + 50);
                Y = 0;
              }

              aSprite.SetCurrX(X);
              aSprite.SetCurrY(Y);
            }


          }

          if (Cones == 1) CountDown = 20;
          else CountDown = 40;



        }//end if Countdown<1

        //The cones rest on the floor, so their y position depends on the image height
        ConeImage = Cone.GetCurrImage();
        // Cone is read again from index 0 of Sprites before it is positioned and checked for
        // catches.
        Cone = (coneSprite)Sprites.Sprites.elementAt(0);


        // Sets Y to the floor height minus the current image height so the cone's base stays on
        // the floor as its image grows; e.g. a 60 pixel image at floor 328 gives Y 268. On level 2
        // the first cone's floor is 278.
        if (Level == 2) Cone.SetCurrY(278 - ConeImage.getHeight(this));
        else Cone.SetCurrY(328 - ConeImage.getHeight(this));


        if (Cones == 2)
        {
          Cone2 = (coneSprite)Sprites.Sprites.elementAt(1);
          ConeImage = Cone2.GetCurrImage();
          Cone2.SetCurrY(328 - ConeImage.getHeight(this));
        }

        for (int i = Cones; i < Sprites.Sprites.size(); i++) //Start at the first order component in the sprites vector
        {
          Component = (OrderComponentSprite)Sprites.Sprites.elementAt(i);


          // Each tick a cone takes at most the first component it touches, in Sprites order.
          if (Cone.OrderIndex < 4 && Cone.DetectCollision(Component, this)) //A full order waits for the other cone
          {
            Cone.OnCollision(Component, this);

            break; //Only one order component should ever be caught in a cone at any one time
          }
        }
        if (Cones == 2)
        {
          Cone2 = (coneSprite)Sprites.Sprites.elementAt(1); //The first cone may have just moved the game to two cones
          for (int i = Cones; i < Sprites.Sprites.size(); i++) //Start at the first order component in the sprites vector
          {
            Component = (OrderComponentSprite)Sprites.Sprites.elementAt(i);

            if (Cone2.OrderIndex < 4 && Cone2.DetectCollision(Component, this))
            {
              Cone2.OnCollision2(Component, this);
              break; //Only one order component should ever be caught in a cone at any one time
            }
          }
        }

        // repaint leads to update, which draws off screen and then copies the buffer.
        repaint();

        // Three misses end the game: run stops moving sprites once GameOverFlag is set, and the
        // next Play click takes the restart branch.
        if (Misses == 3)
        {
          GameOverFlag = true;
          GameOver.setVisible(true);
          InPlay = false;
          PlayButton.setLabel("Play");
        }


      }//if InPlay and not GameOver

  }//run end




  /**
   * Wires the listeners, creates the three sprite managers, starts the looping music, fills the
   * component name table, builds the first order and lays the widgets out at fixed positions.
   */
  private void jbInit() throws Exception
  {

    PlayButton.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        PlayButton_mouseClicked(e);
      }
    });

    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
        this_keyPressed(e);
      }


      public void keyReleased(KeyEvent e)
      {
        this_keyReleased(e);
      }
    });

    setLayout(xYLayout1);
    Sprites = new SpriteManager();
    OrderSprites = new SpriteManager();
    OrderSprites2 = new SpriteManager();
    // Only entries 0 to 3 are filled, by SetOrder.
    Order = new String[9];
    Order2 = new String[9];


    // The audio device is closed and reopened before the "IceCream" sound from Sprites.Sounds is
    // started as a looping stream.
    AudioDevice.device.close();
    AudioDevice.device.open();

    AudioPlayer.player.start(new ContinuousAudioDataStream((AudioData)Sprites.Sounds.get("IceCream")));

    // Entries 0 to 5 are scoops and 6 to 8 toppings; SetOrder and run pick random indices that
    // rely on this split.
    OrderComponent = new String[9];
    OrderComponent[0] = "scoop1"; //Images plus their names
    OrderComponent[1] = "scoop2";
    OrderComponent[2] = "scoop3";
    OrderComponent[3] = "scoop4";
    OrderComponent[4] = "scoop5";
    OrderComponent[5] = "scoop6";
    OrderComponent[6] = "topping1";
    OrderComponent[7] = "topping2";
    OrderComponent[8] = "topping3";

    SetOrder(1); //Get the random order

    xYLayout1.setHeight(400);
    xYLayout1.setWidth(400);
    PlayButton.setBackground(new Color(120, 160, 120));//light green
    PlayButton.setFont(new Font("SansSerif", Font.BOLD, 12));
    PlayButton.setName("playButton");
    PlayButton.setLabel("Start");
    Score.setBackground(Color.black);
    Score.setFont(new Font("Dialog", Font.BOLD, 12));
    Score.setForeground(Color.green);
    Score.setAlignment(Label.CENTER);
    Score.setText("0");
    ScoreCaption.setBackground(Color.black);
    ScoreCaption.setFont(new Font("Dialog", Font.BOLD, 12));
    ScoreCaption.setForeground(Color.green);
    ScoreCaption.setAlignment(Label.CENTER);
    ScoreCaption.setText("Score");
    GameOver.setBackground(new Color(0, 96, 0));
    GameOver.setFont(new Font("Dialog", Font.BOLD, 24));
    GameOver.setForeground(Color.pink);
    // Shown at start with a prompt; the first Play click changes its text to the game-over message
    // and hides it until a loss.
    GameOver.setVisible(true);
    GameOver.setAlignment(Label.CENTER);
    GameOver.setText("Press Start To Play");
    Music.setLabel("Music");
    Music.setState(true);
    Music.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        Music_itemStateChanged(e);
      }
    });
    LevelLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    LevelLabel.setForeground(new Color(0, 96, 0));
    LevelLabel.setName("LevelLabel");
    LevelLabel.setText("Level 1");
    this.add(Score, new XYConstraints(310, 373, 84, 20));
    this.add(ScoreCaption, new XYConstraints(310, 353, 84, 20));
    this.add(PlayButton, new XYConstraints(219, 353, 84, 40));
    this.add(GameOver, new XYConstraints(64, 123, 268, -1));
    this.add(Music, new XYConstraints(156, 374, 61, 18));
    this.add(LevelLabel, new XYConstraints(7, 2, -1, 19));
  }


  /**
   * Replaces the default update so the frame is painted into the buffer and copied in one
   * drawImage, with no separate clear of the screen.
   */
  public void update(Graphics g)
  {
    paint(GraphicsBuffer);

    g.drawImage(ImageBuffer,0, 0, this);


  }






  /**
   * Clears the playfield, then draws the game sprites and the order preview; the second preview is
   * drawn only with two cones.
   */
  public void paint(Graphics g)
  {
    g.setColor(Color.lightGray);
    g.fillRect(0, 0, 400, 400);

    if (Sprites.Sprites.size() > 0) Sprites.DrawSprites(g,this);
    if (OrderSprites.Sprites.size() > 0) OrderSprites.DrawSprites(g,this);
    if (Cones == 2 && OrderSprites.Sprites.size() > 0) OrderSprites2.DrawSprites(g,this);
  }

  /**
   * Forwards the key event to each cone so every cone is steered at once.
   */
  void this_keyPressed(KeyEvent e)
  {

    aSprite = (Sprite)Sprites.Sprites.elementAt(0);
    aSprite.KeyPressed(e);


    if (Cones == 2)
    {
      aSprite = (Sprite)Sprites.Sprites.elementAt(1);
      aSprite.KeyPressed(e);
    }
  }


   /**
    * The release handler receives only the key code, unlike the press handler, which gets the
    * whole event.
    */
   void this_keyReleased(KeyEvent e)
   {
     aSprite = (Sprite)Sprites.Sprites.elementAt(0);
     aSprite.KeyReleased(e.getKeyCode());

     if (Cones == 2)
     {
       aSprite = (Sprite)Sprites.Sprites.elementAt(1);
       aSprite.KeyReleased(e.getKeyCode());
     }
   }



  /**
   * Three cases: not playing and not over starts or resumes; playing pauses; game over resets
   * everything and starts again.
   */
  void PlayButton_mouseClicked(MouseEvent e)
  {
      if (!InPlay && !GameOverFlag)
      {
        InPlay = true;
        PlayButton.setLabel("Pause");
        requestFocus();
        GameOver.setText("Game Over!!!");
        GameOver.setVisible(false);

        if (Cone == null) //The first start; a resume goes on with the round
        {
          // A fresh single cone at X 200; its Y is soon replaced by the floor snap in run.
          Sprites.DropAllSprites();
          Sprites.AddSprite("cone");
          Cone = (coneSprite)Sprites.Sprites.elementAt(0);
          Cone.SetCurrX(200);
          Cone.SetCurrY(265);

          Cones = 1;
          SetOrder(1);
          Misses = 0;
        }

        requestFocus();
      }
      else if (!GameOverFlag)
      {
        InPlay = false;
        PlayButton.setLabel("Resume Play");
      }

      else
      {

          // Resets score, level, all three sprite managers, a single cone, the order and the miss
          // count.
          Score.setText("0");
          ScoreVal = 0;
          Level = 1;
          LevelLabel.setText("Level 1");

          GameOver.setVisible(false);
          InPlay = true;
          GameOverFlag = false;
          PlayButton.setLabel("Pause");

          Sprites.DropAllSprites();
          OrderSprites.DropAllSprites();
          OrderSprites2.DropAllSprites();

          Sprites.AddSprite("cone");
          Cone = (coneSprite)Sprites.Sprites.elementAt(0);
          Cone.SetCurrX(200);
          Cone.SetCurrY(265);

          SetOrder(1);
          Misses = 0;
          Cones = 1;

          requestFocus();
      }
  }


  /**
   * Treats the spot as a 50 by 50 square at (X1, Y1) and tests it against each component's box
   * from its current image; touching edges count. E.g. a component at X 100 with width 40 and Y 10
   * with height 30: X1 60, Y1 0 gives 110 >= 100, 60 <= 140, 50 >= 10 and 0 <= 40, so true.
   */
  boolean CheckCollision(int X1, int Y1)
  {
    Sprite A;
    int XMin, XMax, YMin, YMax;


    for (int i = Cones; i < Sprites.Sprites.size(); i++)
    {
      A = (Sprite)Sprites.Sprites.elementAt(i);//Don't check the cones, they come first.


      XMin = (int)A.GetCurrX();
      XMax = XMin + A.GetCurrImage().getWidth(this);

      YMin = (int)A.GetCurrY();
      YMax = YMin + A.GetCurrImage().getHeight(this);




      //if the objects overlap or touch
      if ((X1 + 50 >= XMin && X1 <= XMax) && ((Y1 + 50 >= YMin && Y1 <= YMax))) return true;
    }

    return false;

  }



  /**
   * OrderNum 1 fills Order and the preview at X 10; any other value fills Order2 and the preview
   * at X 30. The preview stacks a small cone at Y 360 and the scoops 10 pixels apart upward.
   */
  public void SetOrder(int OrderNum)
  {
    //Set a random order.
    //Get 3 entries for scoops
    //Follow with a random topping

    for (int i = 0; i < 3; i++)
    {
      // Math.random()*6 gives an index 0 to 5, so only scoops are chosen and repeats are possible.
      if (OrderNum == 1)
        Order[i] = OrderComponent[(int)(Math.random()*6)];
      else
        Order2[i] = OrderComponent[(int)(Math.random()*6)];
    }

    if (OrderNum == 1)
    {
      // Math.random()*3 + 6 gives 6 to 8, one of the toppings.
      Order[3] = OrderComponent[(int)(Math.random()*3 + 6)];
      OrderSprites.DropAllSprites();

      OrderSprites.AddSprite("cone","Smallcone"); //Get a small cone
      aSprite = (Sprite)OrderSprites.Sprites.elementAt(0);
      aSprite.SetCurrX(10);
      aSprite.SetCurrY(360);

      //The following order components are smaller to fit a smaller cone
      OrderSprites.AddSprite("OrderComponent","Small"+Order[0]);
      aSprite = (Sprite)OrderSprites.Sprites.elementAt(1);
      aSprite.SetCurrX(10);
      aSprite.SetCurrY(350);

      OrderSprites.AddSprite("OrderComponent","Small"+Order[1]);
      aSprite = (Sprite)OrderSprites.Sprites.elementAt(2);
      aSprite.SetCurrX(10);
      aSprite.SetCurrY(340);

      OrderSprites.AddSprite("OrderComponent","Small"+Order[2]);
      aSprite = (Sprite)OrderSprites.Sprites.elementAt(3);
      aSprite.SetCurrX(10);
      aSprite.SetCurrY(330);

      // The topping preview name gets a "Small" prefix and a 'c' suffix, e.g. "topping1" becomes
      // "Smalltopping1c".
      OrderSprites.AddSprite("OrderComponent","Small"+Order[3]+'c');
      aSprite = (Sprite)OrderSprites.Sprites.elementAt(4);

      // topping2 sits at (16, 322) and the other toppings at (13, 330).
      if (Order[3].compareTo("topping2") == 0)
      {
        aSprite.SetCurrX(16);
        aSprite.SetCurrY(322);
      }
      else
      {
        aSprite.SetCurrX(13);
        aSprite.SetCurrY(330);
      }

    }
    else
    {
      Order2[3] = OrderComponent[(int)(Math.random()*3 + 6)];
      // Unlike the first preview, this one is cleared only when it already holds sprites.
      if (OrderSprites2.Sprites.size() > 0)
        OrderSprites2.DropAllSprites();

      OrderSprites2.AddSprite("cone","Smallcone");
      aSprite = (Sprite)OrderSprites2.Sprites.elementAt(0);
      aSprite.SetCurrX(30);
      aSprite.SetCurrY(360);


      OrderSprites2.AddSprite("OrderComponent","Small"+Order2[0]);
      aSprite = (Sprite)OrderSprites2.Sprites.elementAt(1);
      aSprite.SetCurrX(30);
      aSprite.SetCurrY(350);

      OrderSprites2.AddSprite("OrderComponent","Small"+Order2[1]);
      aSprite = (Sprite)OrderSprites2.Sprites.elementAt(2);
      aSprite.SetCurrX(30);
      aSprite.SetCurrY(340);

      OrderSprites2.AddSprite("OrderComponent","Small"+Order2[2]);
      aSprite = (Sprite)OrderSprites2.Sprites.elementAt(3);
      aSprite.SetCurrX(30);
      aSprite.SetCurrY(330);

      OrderSprites2.AddSprite("OrderComponent","Small"+Order2[3]+'c');
      aSprite = (Sprite)OrderSprites2.Sprites.elementAt(4);

      if (Order2[3].compareTo("topping2") == 0)
      {
        System.out.println("Processing Order 2 g");
        aSprite.SetCurrX(36);
        aSprite.SetCurrY(322);
      }
      else
      {
        aSprite.SetCurrX(33);
        aSprite.SetCurrY(330);
      }
    }

  }

  /**
   * Both branches restart the device; unchecking plays the "Silence" sound in a loop instead of
   * stopping playback. requestFocus hands the keyboard back to the panel so the cone keys keep
   * working after the checkbox is clicked.
   */
  void Music_itemStateChanged(ItemEvent e)
  {
      if (Music.getState() )
      {
        AudioDevice.device.close();
        AudioDevice.device.open();
        AudioPlayer.player.start(new ContinuousAudioDataStream((AudioData)Sprites.Sounds.get("IceCream")));
        requestFocus();
      }
      else
      {
        AudioDevice.device.close();
        AudioDevice.device.open();
        AudioPlayer.player.start(new ContinuousAudioDataStream((AudioData)Sprites.Sounds.get("Silence")));
        requestFocus();
      }
  }

}
