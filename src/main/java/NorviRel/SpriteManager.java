/*
 * Loads images and sound clips bundled next to this class into keyed tables, then keeps an ordered
 * list of sprites and passes each movement, drawing and key event to every sprite in list order.
 * Sprites are built by reflection from a short type name, and each new sprite gets its images by
 * key plus a back-reference to this manager. Small scaled copies of several images are made from
 * the full-size ones. Sound clips are decoded once, and playback wraps a clip in a new stream.
 */
package NorviRel;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.ImageFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;

public class SpriteManager {
	
	/**
	 * List order is the order of moving and drawing; new sprites are appended at the end.
	 */
	public Vector Sprites=new Vector(10);
	/**
	 * Keys are short names; each topping is stored as three frames with the suffixes a, b and c.
	 */
	public Hashtable Images=new Hashtable (20);
	public Hashtable Sounds=new Hashtable(10);
	Image RedrawImage;
	ImageFilter CropFilter;


	/**
	 * Shared loop cursor for MoveSprites, DrawSprites and the key methods; the AddSprite and
	 * ReplaceSprite methods use a local of the same name instead.
	 */
	Sprite aSprite;

	/**
	 * Overwritten by every GetSoundEffect call.
	 */
	AudioStream AS;
	AudioData AD;


	Image Tmp;

   	public SpriteManager() {
   		
   		 // load the images from the JAR file
   		try {
   			// Hashtable refuses null values, so a resource that fails to load throws here, and the
   			// empty catch skips all remaining puts, including the scaled copies.
   			Images.put("cone",GetImageFromJAR("cone.gif"));
   			Images.put("scoop1",GetImageFromJAR("scoop1.gif"));
   			Images.put("scoop2",GetImageFromJAR("scoop2.gif"));
   			Images.put("scoop3",GetImageFromJAR("scoop3.gif"));
   			Images.put("scoop4",GetImageFromJAR("scoop4.gif"));
   			Images.put("scoop5",GetImageFromJAR("scoop5.gif"));
   			Images.put("scoop6",GetImageFromJAR("scoop6.gif"));
   			Images.put("topping1a",GetImageFromJAR("topping1a.gif"));
   			Images.put("topping1b",GetImageFromJAR("topping1b.gif"));
   			Images.put("topping1c",GetImageFromJAR("topping1c.gif"));
   			Images.put("topping2a",GetImageFromJAR("topping2a.gif"));
   			Images.put("topping2b",GetImageFromJAR("topping2b.gif"));
   			Images.put("topping2c",GetImageFromJAR("topping2c.gif"));
   			Images.put("topping3a",GetImageFromJAR("topping3a.gif"));
	   		Images.put("topping3b",GetImageFromJAR("topping3b.gif"));
   			Images.put("topping3c",GetImageFromJAR("topping3c.gif"));
   			Images.put("BadOrder",GetImageFromJAR("BadOrder.gif"));
   			// The scaled copies depend on their base images above having been stored; Tmp only
   			// holds each base image while it is scaled.
   			Tmp=(Image)(Images.get("cone"));
   			// getScaledInstance makes a new image at the given size, for example the cone at 16 by
   			// 35 pixels, stored under "Small" plus the base key.
   			Images.put("Smallcone",Tmp.getScaledInstance(16,35,Image.SCALE_DEFAULT));
   			
   			Tmp=(Image)(Images.get("scoop1"));
   			Images.put("Smallscoop1",Tmp.getScaledInstance(20,14,Image.SCALE_DEFAULT));
   			Tmp=(Image)(Images.get("scoop2"));
   			Images.put("Smallscoop2",Tmp.getScaledInstance(20,14,Image.SCALE_DEFAULT));
   			Tmp=(Image)(Images.get("scoop3"));
   			Images.put("Smallscoop3",Tmp.getScaledInstance(20,14,Image.SCALE_DEFAULT));
   			Tmp=(Image)(Images.get("scoop4"));
   			Images.put("Smallscoop4",Tmp.getScaledInstance(20,14,Image.SCALE_DEFAULT));
   			Tmp=(Image)(Images.get("scoop5"));
   			Images.put("Smallscoop5",Tmp.getScaledInstance(20,14,Image.SCALE_DEFAULT));
   			Tmp=(Image)(Images.get("scoop6"));
   			Images.put("Smallscoop6",Tmp.getScaledInstance(20,14,Image.SCALE_DEFAULT));

   			// Only the c frame of each topping gets a small copy.
   			Tmp=(Image)(Images.get("topping1c"));
   			Images.put("Smalltopping1c",(Tmp.getScaledInstance(12,9,Image.SCALE_DEFAULT)));
   			Tmp=(Image)(Images.get("topping2c"));
   			Images.put("Smalltopping2c",(Tmp.getScaledInstance(6,10,Image.SCALE_DEFAULT)));
   			Tmp=(Image)(Images.get("topping3c"));
   			Images.put("Smalltopping3c",(Tmp.getScaledInstance(12,7,Image.SCALE_DEFAULT)));
    	
   		} catch (Exception e) { }
   		try {
   			// load the sound effects from the JAR file
   			Sounds.put("IceCream",GetSoundEffect("IceCream.au"));
   			Sounds.put("IceCreamBell",GetSoundEffect("IceCreamBell.au"));
   			Sounds.put("Splat",GetSoundEffect("splat.au"));
   			Sounds.put("Silence",GetSoundEffect("silence.au"));
    		} catch (Exception e) {
    			System.out.println(e+" getting soundeffect");
    		}
		
	}
	
	/**
	 * The class name is built as "NorviRel." + name + "Sprite", so "cone" loads coneSprite, which
	 * needs a public no-argument constructor; the image key is the same name. If reflection fails,
	 * nothing is appended, because addElement runs only after newInstance succeeds.
	 */
	public void AddSprite(String aSpriteClassName) {
		// instantiate sprite object of specified type if possible
		try {
			// instantiate sprite in Vector
			Sprites.addElement(Class.forName("NorviRel."+aSpriteClassName+"Sprite").newInstance());
			// point to sprite in Vector
			Sprite aSprite = ((Sprite)(Sprites.elementAt(Sprites.size()-1)));
			// add proper image to sprite
			aSprite.AddImage((Image)(Images.get(aSpriteClassName)));
			// tell sprite who its sprite manager is
			aSprite.SetSpriteManager(this);
			
		} catch (ClassNotFoundException e) {
			 System.out.println("Class not found.");
		} catch (IllegalAccessException e) {
			 System.out.println("Illegal Access Error");
		} catch (InstantiationException e) {
			 System.out.println("Instantiation Error");
		}
    
    	}
    
	/**
	 * Index i must already exist; setElementAt throws for i outside 0 to size-1, and that
	 * exception is not caught here.
	 */
	public void ReplaceSprite(int i, String aSpriteClassName, String anImage) {
		// instantiate sprite object of specified type if possible
		try {
			Sprites.setElementAt(Class.forName("NorviRel."+aSpriteClassName+"Sprite").newInstance(),i);
			// point to sprite in Vector
			Sprite aSprite = ((Sprite)(Sprites.elementAt(i)));
			// add proper image to sprite
			if (anImage.substring(0,3).compareTo("top")==0){
				aSprite.AddImage((Image)(Images.get(anImage+"a")));
				aSprite.AddImage((Image)(Images.get(anImage+"b")));
	   			aSprite.AddImage((Image)(Images.get(anImage+"c")));
			}
			else {
   				aSprite.AddImage((Image)(Images.get(anImage)));
			}
			// tell sprite who its sprite manager is
			aSprite.SetSpriteManager(this);
			aSprite.SetName(anImage);
			
		} catch (ClassNotFoundException e) {
			 System.out.println("Class not found.");
		} catch (IllegalAccessException e) {
			 System.out.println("Illegal Access Error");
		} catch (InstantiationException e) {
			 System.out.println("Instantiation Error");
		}
	}

	/**
	 * Same image and name setup as ReplaceSprite, but appends a new sprite instead of overwriting
	 * one.
	 */
	public void AddSprite(String aSpriteClassName, String anImage) {
		// instantiate sprite object of specified type if possible
		try {
			// instantiate sprite in Vector
			Sprites.addElement(Class.forName("NorviRel."+aSpriteClassName+"Sprite").newInstance());
			// point to sprite in Vector
			Sprite aSprite = ((Sprite)(Sprites.elementAt(Sprites.size()-1)));
			// add proper image to sprite
			if (anImage.substring(0,3).compareTo("top")==0){
				aSprite.AddImage((Image)(Images.get(anImage+"a")));
				aSprite.AddImage((Image)(Images.get(anImage+"b")));
	   			aSprite.AddImage((Image)(Images.get(anImage+"c")));
			}
			else {
   				aSprite.AddImage((Image)(Images.get(anImage)));
			}
			// tell sprite who its sprite manager is
			aSprite.SetSpriteManager(this);
			aSprite.SetName(anImage);
			
		} catch (ClassNotFoundException e) {
			 System.out.println("Class not found.");
		} catch (IllegalAccessException e) {
			 System.out.println("Illegal Access Error");
		} catch (InstantiationException e) {
			 System.out.println("Instantiation Error");
		}
    
    	}

    	public void DropSprite(Sprite aSprite) {
		// Removes only the first matching element; nothing happens if the sprite is not in the
		// list.
		Sprites.removeElement(aSprite);
	}
	
    	public void DropAllSprites() {
		Sprites.removeAllElements();
	}

	public void DetectCollisions() {
	}	
		
    	public void MoveSprites() {
		for (int i = 0; i < Sprites.size(); i++) {
			aSprite=((Sprite)(Sprites.elementAt(i)));
			aSprite.Move();
		}
	}

    	public void DrawSprites(Graphics g, Panel P) {
		for (int i = 0; i < Sprites.size(); i++) {
			aSprite=((Sprite)(Sprites.elementAt(i)));
			aSprite.Draw(g, P);
		}
	}
	
	public void KeyPressed(int Key) {
		for (int i = 0; i < Sprites.size(); i++) {
			aSprite=((Sprite)(Sprites.elementAt(i)));
			aSprite.KeyPressed(Key);
		}
	}

	public void KeyReleased(int Key) {
		for (int i = 0; i < Sprites.size(); i++) {
			aSprite=((Sprite)(Sprites.elementAt(i)));
			aSprite.KeyReleased(Key);
		}
	}

	   /**
	    * Resolves the name relative to this class's package. A missing resource gives a null
	    * stream, whose exception is caught and turned into a null result.
	    */
	   public Image GetImageFromJAR(String fileName)
	   {
	      if(fileName == null)
	         return null;

		  Image image = null;
	      byte[] ImageBytes = null;

	      Toolkit toolkit = Toolkit.getDefaultToolkit();
	      InputStream in = getClass().getResourceAsStream(fileName);

	      try
	      {
	         // The buffer is sized from available() and filled with a single read before Toolkit
	         // decodes the bytes.
	         int length = in.available();
	         ImageBytes = new byte[length];
	         in.read(ImageBytes);

	         image = toolkit.createImage(ImageBytes);
	         return image;
	      }
	      catch(Exception exc)
	      {
	        System.out.println(exc+" getting resource "+fileName);
	         return null;
	      }
	   }

	
	/**
	 * Resource names resolve the same way as in GetImageFromJAR.
	 */
	AudioData GetSoundEffect(String filename) {
	
		// get sound effect filename from inside JAR file
	
		if(filename == null)
	         	return null;

		InputStream in = getClass().getResourceAsStream(filename);

		try
		{
			// create a new AudioStream
			AS = new AudioStream(in);
		}
		catch(IOException exc)
		{
			System.out.println(exc+" getting resource "+filename);
			return null;
		}

		try
		{
 			// getData reads the whole clip into memory, so it can be replayed through any number
 			// of new AudioDataStream wrappers, as the sprites do with the Splat and IceCreamBell
 			// clips.
 			AD = AS.getData();
		}
		catch(IOException exc)
		{
			System.out.println(exc+" getting audio data");
		}
		
		return AD;
	}

	void PlaySoundEffect(AudioDataStream ADS) {
	
		// Reading a stream uses it up, so callers pass a new AudioDataStream for each playback.
		AudioPlayer.player.start(ADS);
	
	}

} // end public class SpriteManager
