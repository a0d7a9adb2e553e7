/*
 * Holds a game sprite's image frames, position and per-step velocity, draws the selected frame at
 * its position, and tests collisions with another sprite. Frames are kept in a Vector and chosen
 * by index, so at least one frame must be added before drawing or testing collisions. ReplaceImage
 * takes a named image from the owning sprite manager, so SetSpriteManager must run first. The
 * Applet collision test compares pixel alpha inside the overlapping boxes, while the Panel test
 * only compares edges with fixed margins.
 */
package NorviRel;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.util.Vector;

public class BasicSprite implements Sprite {
	Vector Images; //group templates of the same object
	Vector Sounds; //group sounds
	int CurrImage=0; //image index
	int CurrSound; //sound index
	double X; //current horizontal position
	double DeltaX=0.0; //horizontal move per step
	double DeltaY=0.0; //vertical move per step
	double Y; //top coordinate
	double XNew; //next horizontal position
	double YNew; //next top coordinate
	int ID;
	int Width;
	int Height;
	SpriteManager SM; //owning sprite manager
	/**
	 * Each DetectCollision call resets these flags, and they keep the last call's per-axis result.
	 */
	boolean InsideX=false;
	boolean InsideY=false;
	String Name; //sprite name

	public BasicSprite(){
		Images=new Vector(3);
		Sounds=new Vector(3);
		X=5;
		Y=5;
		DeltaX=0;
		DeltaY=0;
	}
	
	public void AddImage(Image Img) {
		Images.addElement(Img);
	}
	/**
	 * setElementAt only replaces an existing slot, so i must be below the current frame count.
	 */
	public void AddImage(Image Img,int i) {
		Images.setElementAt(Img,i);
	}
	
	/**
	 * CurrImage starts at 0 and ChangeImage does not check it, so an index past the last frame
	 * makes elementAt throw.
	 */
	public Image GetCurrImage() {
		return (Image)Images.elementAt(CurrImage);
	}
	
	public double GetCurrX() {
		return X;
	}
	
	public double GetCurrY() {
		return Y;
	}

	public void SetCurrX(double aX) {
		X=aX;
	}
	
	public void SetCurrY(double aY) {
		Y=aY;
	}
	
	/**
	 * The parameters shadow the DeltaX and DeltaY fields, so this one-off move leaves the stored
	 * velocity unchanged.
	 */
	public void Move(double DeltaX,double DeltaY) {
		//update object
		X=X+DeltaX;
		Y=Y+DeltaY;
	}
	
	/**
	 * Advances by the stored per-step velocity set through SetDeltaX and SetDeltaY.
	 */
	public void Move() {
		//update object
		X=X+DeltaX;
		Y=Y+DeltaY;
	}
		
	public void Move(SpriteManager SM) {
		//Nothing for normal, implement by subclasses
	}
	
	public void ChangeImage(int ImageIndex){
		CurrImage=ImageIndex;
	}
	
	public void ReplaceImage(int ImageIndex, String ImageName, NorviRelPanel P){
		MediaTracker t = new MediaTracker(P);
		Image Tmp=(Image) SM.Images.get(ImageName);

		// Blocks until the tracker reports the image loaded; if the wait is interrupted the method
		// goes on and stores the image as it is.
		t.addImage(Tmp,1); 
		
		try {
			t.waitForID(1); 
		}
		catch (InterruptedException e) {
		}
		// ImageIndex must name an existing frame, since setElementAt does not grow the Vector.
		Images.setElementAt(Tmp,ImageIndex);
	}
	
	public void AddSound() {}
	public void ChangeSound() {}

	public void Draw(Graphics g,Frame F){
		//print the current image
		g.drawImage(GetCurrImage(),(int)GetCurrX(),(int)GetCurrY(),F);
	}
	public void Draw(Graphics g,Panel P){
		//print the current image
		g.drawImage(GetCurrImage(),(int)GetCurrX(),(int)GetCurrY(),P);
	}
	//nothing for normal sprites
	public void KeyPressed(int Key){
	}
	public void KeyReleased(int Key){
	}
	
	public void KeyPressed(KeyEvent Key){
	}
	
	public void KeyReleased(KeyEvent Key){
	}
	

	public void SetSpriteManager(SpriteManager aSM) {SM=aSM; };

	public boolean DetectCollision(Sprite B, Applet App) {
		Sprite A=this;
        int Apixels[] = new int[A.GetCurrImage().getWidth(App)*A.GetCurrImage().getHeight(App)];
        int Bpixels[] = new int[B.GetCurrImage().getWidth(App)*B.GetCurrImage().getHeight(App)];
		int AX=0;
		int AW=0;
		int AY=0;
		int AH=0;
		int BX=0;
		int BW=0;	
		int BY=0;
		int BH=0;

		PixelGrabber Apg;
		PixelGrabber Bpg;

		InsideX=false;
		InsideY=false;
		// First case: B's left edge lies within A's span, so the overlap starts AX pixels into A
		// and at B's left edge. Example: A at x=10 width 20 and B at x=25 width 20 give AX=15,
		// BX=0 and AW=min(30,45)-25=5.
		if ((int)B.GetCurrX()>=(int)A.GetCurrX() &&
			(int)B.GetCurrX()<=(int)A.GetCurrX()+A.GetCurrImage().getWidth(App)){
			AX=(int)B.GetCurrX()-(int)A.GetCurrX();
			BX=0;
			AW=Math.min((int)A.GetCurrX()+A.GetCurrImage().getWidth(App),(int)B.GetCurrX()+B.GetCurrImage().getWidth(App))-(int)B.GetCurrX();
			BW=AW;
			InsideX=true;
		}
		// Second case: B starts left of A but reaches it, so the overlap starts at A's left edge
		// and BX pixels into B, with AW measured from A's left edge. The vertical tests below
		// mirror these two cases.
		if ((int)B.GetCurrX()+B.GetCurrImage().getWidth(App)>=(int)A.GetCurrX() &&
			(int)B.GetCurrX()<(int)A.GetCurrX()){
			AX=0;
			BX=(int)A.GetCurrX()-(int)B.GetCurrX();
			AW=Math.min((int)B.GetCurrX()+B.GetCurrImage().getWidth(App),(int)A.GetCurrX()+A.GetCurrImage().getWidth(App))-(int)A.GetCurrX();
			BW=AW;		
			InsideX=true;
		}
	
		if ((int)B.GetCurrY()>=(int)A.GetCurrY() &&
			(int)B.GetCurrY()<=(int)A.GetCurrY()+A.GetCurrImage().getHeight(App)){
			AY=(int)B.GetCurrY()-(int)A.GetCurrY();
			BY=0;
			AH=Math.min((int)A.GetCurrY()+A.GetCurrImage().getHeight(App),(int)B.GetCurrY()+B.GetCurrImage().getHeight(App))-(int)B.GetCurrY();
			BH=AH;		
			InsideY=true;
		}
		if (B.GetCurrY()+B.GetCurrImage().getHeight(App)>=A.GetCurrY() &&
			(int)B.GetCurrY()<(int)A.GetCurrY()){
			AY=0;
			BY=(int)A.GetCurrY()-(int)B.GetCurrY();
			AH=Math.min((int)B.GetCurrY()+B.GetCurrImage().getHeight(App),(int)A.GetCurrY()+A.GetCurrImage().getHeight(App))-(int)A.GetCurrY();
			BH=AH;	
			InsideY=true;
		}			
	
		if (InsideX==true & InsideY==true){
			//inside range, test pixel
			Apg=new  PixelGrabber(A.GetCurrImage(), AX, AY, AW, AH, Apixels, 0,AW);
			Bpg=new  PixelGrabber(B.GetCurrImage(), BX, BY, BW, BH, Bpixels, 0,BW);
			try {
				Apg.grabPixels();
			} catch (InterruptedException e) {
				System.err.println("interrupted waiting for pixels!"); 
			}
			try {
				Bpg.grabPixels();
			} catch (InterruptedException e) {
				System.err.println("interrupted waiting for pixels!"); 
			}
			// An aborted fetch is only reported, and the scan below still runs on whatever the
			// arrays hold.
			if ((Apg.getStatus() & ImageObserver.ABORT) != 0) {
				System.err.println("image fetch aborted or errored"); 
			}
			if ((Bpg.getStatus() & ImageObserver.ABORT) != 0) {
				System.err.println("image fetch aborted or errored");
			}
			int ATransparency=0;
			int BTransparency=0;
			//a hit is any pixel where both images are non-transparent
			for (int j=0;j<AH;j++){
				for (int i=0;i<AW;i++){
					// The grabbed pixels are default ARGB ints, so shifting by 24 and masking with
					// 255 gives the alpha byte, where zero means fully transparent.
					ATransparency=(Apixels[j*AW+i]>>24)&255;
					BTransparency=(Bpixels[j*BW+i]>>24)&255;					
					if (ATransparency>0 && BTransparency>0){
						return true;
					}
				}
			}	
		}
		return false;
	}	
	
	public void SetWidth(int W){
		Width=W;
	}
	
	public void SetHeight(int H){
		Height=H;
	}

	public void SetDeltaX(double DX){
		DeltaX=DX;
	}

	public void SetDeltaY(double DY){
		DeltaY=DY;
	}

	public double GetDeltaX(){
		return DeltaX;
	}

	public double GetDeltaY(){
		return DeltaY;
	}
	
	public double GetDeltaDeltaY(){return 0.0;}
	
	public String GetName(){return Name;}
	
	public void SetName(String aString){Name=aString;}
	
	public void Hatch(){};

	public int GetScore(){return 0;};
	
	public void SetScore(int NewScore){};
	
	public void AddScore(int Increase){};

	public boolean DetectCollision(Sprite B, Panel P) {
		InsideX=false;
		InsideY=false;
		// Horizontal contact holds if B's left edge lies within this sprite's width shrunk by 5
		// pixels on each side, or if this sprite's left edge plus 5 lies inside B's span. Example:
		// X=100 and width 40 accept a left edge for B from 105 to 135.
		if ((int)B.GetCurrX()>=(int)X+5 &&
			(int)B.GetCurrX()<=(int)X+this.GetCurrImage().getWidth(P)-5){
			InsideX=true;
		}
		if ((int)X+5>=(int)B.GetCurrX() &&
			(int)X+5<=(int)B.GetCurrX()+B.GetCurrImage().getWidth(P)){
			InsideX=true;
		}
		//bottom of B within the top 10 pixels of this sprite
		if ((int)B.GetCurrY()+B.GetCurrImage().getHeight(P)>=(int)Y &&
			(int)B.GetCurrY()+B.GetCurrImage().getHeight(P)<=(int)Y+10){
			InsideY=true;
		}
		
		// Both axes must match. With Y=100, a B at y=85 with height 20 has its bottom at 105,
		// inside 100 to 110, so InsideY holds.
		if (InsideX==true && InsideY==true){
			 return true;
		}
		return false;
					
	}	
}
