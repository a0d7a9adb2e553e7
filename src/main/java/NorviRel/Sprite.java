/*
 * Declares the contract for game objects handled by SpriteManager and NorviRelPanel. It covers
 * image lists, position and per-tick deltas, movement, drawing onto a panel or frame, key input,
 * collision tests, naming and score. Implementers must support both key overloads because the
 * panel calls each.
 */
package NorviRel;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.KeyEvent;

public interface Sprite
{
  Image GetCurrImage();
  void AddImage(Image NewImage);
  double GetCurrX();
  double GetCurrY();
  void SetCurrX( double X);
  void SetCurrY( double Y);
  void Move(double newX, double newY);
  void AddSound();
  void Move();
  void Move(SpriteManager SM);
  void Draw(Graphics g,Panel P);
  void Draw(Graphics g,Frame F);
  void KeyPressed(int KeyPress);
  void SetSpriteManager(SpriteManager SM);
  void KeyReleased(int KeyPress);
  boolean DetectCollision(Sprite A, Panel P);
  void SetDeltaX(double D);
  void SetDeltaY(double D);
  double GetDeltaX();
  double GetDeltaY();
  double GetDeltaDeltaY();
  void ChangeImage(int i);
  String GetName();
  void SetName(String NewName);
  void AddScore(int PointsAdded);
  void SetScore(int NewScore);
  int GetScore();
  void KeyPressed(KeyEvent e);
  void Hatch();
  void AddImage(Image NewImage, int i);
  void ReplaceImage(int i, String s, NorviRelPanel p);

}
