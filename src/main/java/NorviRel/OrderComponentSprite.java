package NorviRel;

/**
 * A falling scoop or topping. It moves down 3 pixels per move and leaves the manager once it
 * passes y 400, the bottom of the 400x400 panel.
 */
public class OrderComponentSprite extends BasicSprite
{
  double DeltaDeltaY = .1;

  int CountDown; //Will create animation for the topping component
  Sprite aSprite;
  Sprite A;
  int Score = 0;
  String[] OrderComponent;
  int XMin,XMax,YMin,YMax;

  public OrderComponentSprite()
  {
    DeltaX = 0;
    Name = "OrderComponent";
    DeltaY = 3;
    OrderComponent = new String[9];
    OrderComponent[0] = "scoop1";
    OrderComponent[1] = "scoop2";
    OrderComponent[2] = "scoop3";
    OrderComponent[3] = "scoop4";
    OrderComponent[4] = "scoop5";
    OrderComponent[5] = "scoop6";
    OrderComponent[6] = "topping1"; //The first animated topping component
    OrderComponent[7] = "topping2";
    OrderComponent[8] = "topping3";

    // The image flips once every 20 moves.
    CountDown = 20; //slow the animation down a little
    CurrImage = 0;
  }


  public void Move()
  {
    super.Move();
    CountDown--;

    if (Y > 400)
    {
      SM.DropSprite(this);
    }

    // Name needs at least three characters for substring(0, 3). Only names starting with "top"
    // animate.
    if (Name.substring(0, 3).compareTo("top") == 0 && CountDown ==0) //If the string prefix is 'top' the animation should take place
    {
      //Change the images 0 and 1 if it's a topping component
      //So if current image is 0 make it 1, else if it's 1 make it 0
      if (CurrImage == 0) CurrImage = 1;
      else CurrImage = 0;
      CountDown = 20;
    }

  }




}
