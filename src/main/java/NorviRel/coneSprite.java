package NorviRel;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.KeyEvent;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;

/**
 * The player's cone. OrderIndex counts the components already stacked for the current order; four
 * completes it.
 */
public class coneSprite extends BasicSprite {
	
	int CompressionWait=0;
	public int OrderIndex=0;
	public int BadOrderX=50;

	public int getCompressionWait() {
		return CompressionWait;
	}

	public coneSprite() {
		Name="cone";
		Y=265;	
		X=200;
		OrderIndex=0;

	}
	
   	public void KeyPressed(KeyEvent e) {
		// getKeyModifiersText joins modifiers with "+", so this branch runs only when Ctrl is the
		// sole modifier. It moves 15 pixels per step instead of 8.
		if ((KeyEvent.getKeyModifiersText(e.getModifiers())).equals("Ctrl")){
			switch (e.getKeyCode()) {
			
				case KeyEvent.VK_SPACE:
					DeltaX=0;
					break;
				case KeyEvent.VK_LEFT:
					DeltaX=-15;
					break;
				case KeyEvent.VK_RIGHT:
					DeltaX=15;
					break;
			} 
	
		}

		else {
			switch (e.getKeyCode()) {
				case KeyEvent.VK_SPACE:
					DeltaX=0;
					break;
				case KeyEvent.VK_LEFT:
					DeltaX=-8;
					break;
				case KeyEvent.VK_RIGHT:
					DeltaX=8;
					break;
			} 
		}
   	} 
	/**
	 * Any key release stops horizontal motion, whichever key it was.
	 */
	public void KeyReleased(int Key) {
		DeltaX = 0;
	}

	public void Move() 
	{
		super.Move();
		// Wraps around the play area: leaving past x -49 reappears at 400, and passing 400
		// reappears at -49.
		if (X<-49) {
			X=400;
		}
		else if (X>400){
			X=-49;	
		}
	}	
	
	public void OnCollision(Sprite bSprite)
	{
		// generate a wind effect from the ice cream cone sprite
		// to affect the direction of any scoops of ice cream picked up
	 	bSprite.SetDeltaY(-bSprite.GetDeltaY()+bSprite.GetDeltaDeltaY());
	 	// Vertical speed is reversed and the acceleration term added. Sprites hitting left of the
	 	// cone's X, or more than 20 pixels right of it, are also pushed 0.33 further outward.
	 	if (bSprite.GetCurrX()<GetCurrX())
	 		bSprite.SetDeltaX(bSprite.GetDeltaX()-.33);
	 	else if (bSprite.GetCurrX()>GetCurrX()+20)
	 		bSprite.SetDeltaX(bSprite.GetDeltaX()+.33);
	 	CompressionWait=8;
		ChangeImage(1);
		bSprite.AddScore(10);
	}

	/**
	 * Handles a component landing on the cone at index 0, checked against P.Order. OnCollision2
	 * does the same for the cone at index 1 with P.Order2, which is why each reads the other cone
	 * at the opposite index.
	 */
	public void OnCollision(OrderComponentSprite bSprite, NorviRelPanel P) {

		MediaTracker t=new MediaTracker(P);

		Image ComponentImage, ConeImage;

		ConeImage=GetCurrImage();

		coneSprite aSprite=new coneSprite();

		if (P.Order[OrderIndex].compareTo(bSprite.Name)==0) {
			int Height, PlacementY;
			if (bSprite.Name.substring(0,3).compareTo("top")==0) {
				ComponentImage=(Image)(bSprite.SM.Images.get(bSprite.Name+"c"));
				// Topping images come straight from the image table and may still be loading.
				// Waiting lets getHeight return a real size rather than -1.
				t.addImage(ComponentImage,1);
					try { t.waitForID(1); }
					catch (InterruptedException e) { }

				// Toppings 1 and 3 overlap the stack by 15 pixels; everything else overlaps by 5.
				// Example: a 60-pixel stack and a 20-pixel scoop give Height 60+20-5=75, with the
				// stack drawn at y 15 under the scoop at y 0. Names starting with "top" must have
				// at least eight characters here.
				if ((bSprite.Name.substring(0,8).compareTo("topping1")==0) || bSprite.Name.substring(0,8).compareTo("topping3")==0) {
					Height=ConeImage.getHeight(P)+ComponentImage.getHeight(P)-15;
					PlacementY=(ComponentImage.getHeight(P)-15);
				}
				else {
					Height=ConeImage.getHeight(P)+ComponentImage.getHeight(P)-5;
					PlacementY=(ComponentImage.getHeight(P)-5);
				}
			} else {
				ComponentImage=bSprite.GetCurrImage();
				Height=ConeImage.getHeight(P)+ComponentImage.getHeight(P)-5;
				PlacementY=ComponentImage.getHeight(P)-5;
			}
			
			
			// center the scoop or topping on the 40 pixel wide image
			int PlacementX=20-ComponentImage.getWidth(P)/2;
			// create a new Image holding the cone containing the scoop
			Image NewImage=P.createImage(40,Height);
			Graphics NewGraphics=NewImage.getGraphics();
			// draw the cone onto the new image
			NewGraphics.drawImage(ConeImage,0,PlacementY,P);
			// draw the scoop or topping onto the new image
			NewGraphics.drawImage(ComponentImage,PlacementX,0,P);
			// Deriving Y from Height keeps the stack's bottom edge fixed at 278 in level 2 and at
			// 328 otherwise as the stack grows.
			if (P.Level==2)
				Y=278-Height;
			else
				Y=328-Height;
			AddImage(NewImage,0);
			NewGraphics.dispose();
			OrderIndex+=1;
			SM.DropSprite(bSprite);
		}
		else { 	// if we got the wrong flavor of scoop or topping...
			// ...make a splat sound and destroy the scoop by putting it into the SpriteManager's trash can
			AudioPlayer.player.start(new AudioDataStream((AudioData)(SM.Sounds.get("Splat"))));
			ReplaceImage(0,"cone",P);
			OrderIndex=0;
			if (P.Level==2)
				SetCurrY(205);
			else
				SetCurrY(265);
			// After the drop, non-cone sprites with Y between 150 and 300 are purged. The index
			// steps back after each removal so the element shifted into place is still tested.
			// This loop starts at 1, while the twin method starts at P.Cones.
			SM.DropSprite(bSprite);
			// loop through all the floating sprites and delete them before the order begins
			for (int i=1; i < SM.Sprites.size(); i++) {
				Sprite TestSprite=((Sprite)(SM.Sprites.elementAt(i)));
				if (TestSprite.GetCurrY()>150 && TestSprite.GetCurrY()<300 && TestSprite.GetName().compareTo("cone")!=0) {
					SM.Sprites.removeElementAt(i);
					--i;
				}
			}
			// add a Bad Order marker sprite to the order panel
			P.Sprites.AddSprite("OrderComponent","BadOrder");
			// animate the bad order marker sprite so that it looks good
			OrderComponentSprite BadSprite=(OrderComponentSprite)(P.Sprites.Sprites.lastElement());
			// Markers sit 30 pixels apart from x 50, so the third miss (Misses 2) lands at x 110.
			BadSprite.SetCurrX(50+P.Misses*30);
			BadSprite.SetCurrY(355);
			BadSprite.SetDeltaY(0);
			BadOrderX+=30;
			P.Misses+=1;
		}
		// With two cones, points are awarded only once the other cone has also reached four; until
		// then this cone stays full and waits.
		if (OrderIndex==4) {
			// a completed order scores more on higher levels
			int OrderIndexOtherCone;
			if (P.Cones==2) {
				aSprite=(coneSprite)(SM.Sprites.elementAt(1));
				OrderIndexOtherCone=aSprite.OrderIndex;
			}
			else
				OrderIndexOtherCone=0;
			if ((P.Cones==1) || (P.Cones==2 && OrderIndexOtherCone==4)) {
				switch (P.Level) {
					case 1: P.ScoreVal+=100;
							break;
					case 2: P.ScoreVal+=200;
							break;
					case 3: P.ScoreVal+=500;
							break;
				}
				// The level checks test exact totals. Ten level-1 orders reach 1000, and ten
				// level-2 orders then reach 3000, so changing the per-level points also moves or
				// skips these thresholds.
				P.Score.setText(Integer.toString(P.ScoreVal));
				// at 10 scoop score, increase level
				if (P.ScoreVal==10*100) {
					P.Level=2;
					P.LevelLabel.setText("Level 2");
				}
				SM.DropSprite(bSprite);
				ReplaceImage(0,"cone",P);
				OrderIndex=0;
				if (P.Cones==2) {
					aSprite.ReplaceImage(0,"cone",P);
					aSprite.OrderIndex=0;
					aSprite.SetCurrY(265);
				}
				if (P.Level==2)
					SetCurrY(205);
				else
					SetCurrY(265);
				// at 30 scoop score, increase level
				if (P.Level==2 && P.ScoreVal==3000) {
					// Dropping all sprites removes this cone too. Two new cones at x 200 and 240
					// take slots 0 and 1, and later changes to this object do not reach the drawn
					// cones.
					P.Cones=2;
					SM.DropAllSprites();
					SM.AddSprite("cone");
					aSprite=(coneSprite)(SM.Sprites.elementAt(0));
					aSprite.SetCurrX(200);
					aSprite.SetCurrY(265);
					SM.AddSprite("cone");
					aSprite=(coneSprite)(SM.Sprites.elementAt(1));
					aSprite.SetCurrX(240);
					aSprite.SetCurrY(265);
					// add back all previous bad order marker sprites
					BadOrderX=50;
					for (int i=0; i<P.Misses; i++) {
						P.Sprites.AddSprite("OrderComponent","BadOrder");
						OrderComponentSprite BadSprite=(OrderComponentSprite)(P.Sprites.Sprites.lastElement());
						// Markers are rebuilt with the same 30-pixel spacing used when each miss
						// was recorded.
						BadSprite.SetCurrX(50+i*30);
						BadSprite.SetCurrY(355);
						BadSprite.SetDeltaY(0);
						BadOrderX+=30;
					}
					P.SetOrder(1);
					P.SetOrder(2);
					P.Level=3;
					P.LevelLabel.setText("Level 3");
					P.Cones=2;
				}
				AudioPlayer.player.start(new AudioDataStream((AudioData)(SM.Sounds.get("IceCreamBell"))));
				// Starting at P.Cones leaves the cone slots untouched while leftover falling
				// components are purged.
				for (int i=P.Cones; i < SM.Sprites.size(); i++) {
					Sprite TestSprite=((Sprite)(SM.Sprites.elementAt(i)));
					if (TestSprite.GetCurrY()>150 && TestSprite.GetCurrY()<300 && TestSprite.GetName().compareTo("cone")!=0) {
						SM.Sprites.removeElementAt(i);
						--i;
					}
				}
				// Both orders are reset after a completed serving.
				P.SetOrder(1);
				P.SetOrder(2);
			}
		}
	}

	public void OnCollision2(OrderComponentSprite bSprite, NorviRelPanel P) {

		MediaTracker t=new MediaTracker(P);

		Image ComponentImage, ConeImage;

		ConeImage=GetCurrImage();

		coneSprite aSprite=new coneSprite();

		if (P.Order2[OrderIndex].compareTo(bSprite.Name)==0) {
			int Height, PlacementY;
			if (bSprite.Name.substring(0,3).compareTo("top")==0) {
				ComponentImage=(Image)(bSprite.SM.Images.get(bSprite.Name+"c"));
				t.addImage(ComponentImage,1);
					try { t.waitForID(1); }
					catch (InterruptedException e) { }

				if ((bSprite.Name.substring(0,8).compareTo("topping1")==0) || bSprite.Name.substring(0,8).compareTo("topping3")==0) {
					Height=ConeImage.getHeight(P)+ComponentImage.getHeight(P)-15;
					PlacementY=(ComponentImage.getHeight(P)-15);
				}
				else {
					Height=ConeImage.getHeight(P)+ComponentImage.getHeight(P)-5;
					PlacementY=(ComponentImage.getHeight(P)-5);
				}
			} else {
				ComponentImage=bSprite.GetCurrImage();
				Height=ConeImage.getHeight(P)+ComponentImage.getHeight(P)-5;
				PlacementY=ComponentImage.getHeight(P)-5;
			}
			
			
			// center the scoop or topping on the 40 pixel wide image
			int PlacementX=20-ComponentImage.getWidth(P)/2;
			// create a new Image holding the cone containing the scoop
			Image NewImage=P.createImage(40,Height);
			Graphics NewGraphics=NewImage.getGraphics();
			// draw the cone onto the new image
			NewGraphics.drawImage(ConeImage,0,PlacementY,P);
			// draw the scoop or topping onto the new image
			NewGraphics.drawImage(ComponentImage,PlacementX,0,P);
			if (P.Level==2)
				Y=278-Height;
			else
				Y=328-Height;
			AddImage(NewImage,0);
			NewGraphics.dispose();
			OrderIndex+=1;
			SM.DropSprite(bSprite);
		}
		else { 	// if we got the wrong flavor of scoop or topping...
			// ...make a splat sound and destroy the scoop by putting it into the SpriteManager's trash can
			AudioPlayer.player.start(new AudioDataStream((AudioData)(SM.Sounds.get("Splat"))));
			ReplaceImage(0,"cone",P);
			OrderIndex=0;
			if (P.Level==2)
				SetCurrY(205);
			else
				SetCurrY(265);
			SM.DropSprite(bSprite);
			// loop through all the floating sprites and delete them before the order begins
			for (int i=P.Cones; i < SM.Sprites.size(); i++) {
				Sprite TestSprite=((Sprite)(SM.Sprites.elementAt(i)));
				if (TestSprite.GetCurrY()>150 && TestSprite.GetCurrY()<300 && TestSprite.GetName().compareTo("cone")!=0) {
					SM.Sprites.removeElementAt(i);
					--i;
				}
			}
			// add a Bad Order marker sprite to the order panel
			P.Sprites.AddSprite("OrderComponent","BadOrder");
			// animate the bad order marker sprite so that it looks good
			OrderComponentSprite BadSprite=(OrderComponentSprite)(P.Sprites.Sprites.lastElement());
			BadSprite.SetCurrX(50+P.Misses*30);
			BadSprite.SetCurrY(355);
			BadSprite.SetDeltaY(0);
			BadOrderX+=30;
			P.Misses+=1;
		}
		if (OrderIndex==4) {
			// a completed order scores more on higher levels
			int OrderIndexOtherCone;
			if (P.Cones==2) {
				aSprite=(coneSprite)(SM.Sprites.elementAt(0));
				OrderIndexOtherCone=aSprite.OrderIndex;
			}
			else
				OrderIndexOtherCone=0;
			if ((P.Cones==1) || (P.Cones==2 && OrderIndexOtherCone==4)) {
				switch (P.Level) {
					case 1: P.ScoreVal+=100;
							break;
					case 2: P.ScoreVal+=200;
							break;
					case 3: P.ScoreVal+=500;
							break;
				}
				P.Score.setText(Integer.toString(P.ScoreVal));
				// at 10 scoop score, increase level
				if (P.ScoreVal==10*100) {
					P.Level=2;
					P.LevelLabel.setText("Level 2");
				}
				SM.DropSprite(bSprite);
				ReplaceImage(0,"cone",P);
				OrderIndex=0;
				if (P.Cones==2) {
					aSprite.ReplaceImage(0,"cone",P);
					aSprite.OrderIndex=0;
					aSprite.SetCurrY(265);
				}
				if (P.Level==2)
					SetCurrY(205);
				else
					SetCurrY(265);
				// at 30 scoop score, increase level
				if (P.Level==2 && P.ScoreVal==3000) {
					P.Cones=2;
					SM.DropAllSprites();
					SM.AddSprite("cone");
					aSprite=(coneSprite)(SM.Sprites.elementAt(0));
					aSprite.SetCurrX(200);
					aSprite.SetCurrY(265);
					SM.AddSprite("cone");
					aSprite=(coneSprite)(SM.Sprites.elementAt(1));
					aSprite.SetCurrX(240);
					aSprite.SetCurrY(265);
					// add back all previous bad order marker sprites
					BadOrderX=50;
					for (int i=0; i<P.Misses; i++) {
						P.Sprites.AddSprite("OrderComponent","BadOrder");
						OrderComponentSprite BadSprite=(OrderComponentSprite)(P.Sprites.Sprites.lastElement());
						BadSprite.SetCurrX(50+i*30);
						BadSprite.SetCurrY(355);
						BadSprite.SetDeltaY(0);
						BadOrderX+=30;
					}
					P.SetOrder(1);
					P.SetOrder(2);
					P.Level=3;
					P.LevelLabel.setText("Level 3");
					P.Cones=2;
				}
				AudioPlayer.player.start(new AudioDataStream((AudioData)(SM.Sounds.get("IceCreamBell"))));
				for (int i=P.Cones; i < SM.Sprites.size(); i++) {
					Sprite TestSprite=((Sprite)(SM.Sprites.elementAt(i)));
					if (TestSprite.GetCurrY()>150 && TestSprite.GetCurrY()<300 && TestSprite.GetName().compareTo("cone")!=0) {
						SM.Sprites.removeElementAt(i);
						--i;
					}
				}
				P.SetOrder(1);
				P.SetOrder(2);
			}
		}
	}

}
