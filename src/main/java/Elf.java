/*
 * Runs one enemy elf as a per-frame state machine: paint draws the sprite region for the current
 * state, then calls update, which changes state by timers, position thresholds and a random roll.
 * A pass flies in from the left, drops to a waiting spot, then either walks off the left edge or
 * retreats downward and leaves, returning as a new pass at (0, 64). The Diving, ArcLeft, ArcRight
 * and Strike states form an attack whose strike frame runs checkHits against both baskets, the
 * sleigh and two flying baskets, scoring, attaching the elf or catching it. Reaching the ground,
 * or hitting a bear or valve, puts it in the caught state, which takes a life once its timer
 * reaches 25.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Elf extends MovingSprite
{
	public byte state; //general state
	public byte flyFrame = 0;
	public byte step = 0;
	/**
	 * Frame counter shared by Waiting (20 ticks), Retreat (5 ticks) and Caught (25 ticks); each
	 * transition that starts a new count resets it.
	 */
	int timer;
	/**
	 * Object the elf rides or was caught by: 1 left basket, 2 right basket, 3 flying basket A, 4
	 * flying basket B, 0 none; values 3 and 4 exempt it from the ground check.
	 */
	int target = 0;
	int roll = 0;
	int srcX, srcY, srcW, srcH; //source rectangle of the current frame in elfImage
	/**
	 * Collision box tested by checkHits; update copies the sprite rectangle into it from Waiting
	 * onward and shrinks it during the attack frames.
	 */
	Rect hitbox;

	/**
	 * Shared by every elf and set once by loadImage, which must run before any paint.
	 */
	static Image elfImage;

	/**
	 * Numeric order matters: update treats every code from stateWaiting upward as hittable, so
	 * Flying and Entering must stay below 3.
	 */
	public final byte stateFlying = 1;
	private final byte stateEntering = 2;
	public final byte stateWaiting = 3;
	public final byte stateDiving = 5;
	private final byte stateArcLeft = 6;
	private final byte stateArcRight = 7;
	private final byte stateStrike = 8;
	public final byte stateLeaving = 9;
	private final byte stateAttached = 10;
	public final byte stateRetreat = 11;
	private final byte stateCaught = 13;

	/**
	 * Taken once at construction, so a later change to screenHeight does not move the ground.
	 */
	private final int groundY = GameCanvas.screenHeight;

	/**
	 * Caught animation phase: 0 draws the first frame, then 1 and 2 alternate; checkHits sets 4,
	 * which matches no paint case, so no caught frame is drawn then.
	 */
	byte animStep = 0;

	/**
	 * Keeps the ground sound to one play per capture, since the ground test stays true on every
	 * frame until the reset.
	 */
	boolean alerted = false;

	GameCanvas game;

  public Elf(GameCanvas game)
  {
    super(null, 0, 0, 0, 0, 59, 0, 0, 0, 10, GameCanvas.screenHeight, 0);
    // srcW and srcH are still 0 here, so the hitbox has no area until update fills it in.
    hitbox = new Rect(x, y, srcW, srcH);
    this.game = game;
  }

  public static void loadImage()
  {
    try
    {
      // If loading fails the error is only printed and elfImage stays null for every later draw.
      elfImage = Image.createImage("/elf.png");
    }
    catch(Exception ex)
    {
      System.out.println("Error in elvesImage " + ex.toString());
    }
  }

	//loop through states of animation
  public void paint(Graphics g)
  {
		// paint is the per-tick driver, because update runs only from its last line.
		switch(state)
		{
			case stateFlying:
        game.drawClipped(g, x, y, elfImage, srcX, srcY, srcW, srcH);
				break;

			case stateEntering:
        game.drawClipped(g, x, y, elfImage, 56, 0, 30, 35);
				break;

			case stateWaiting:
        game.drawClipped(g, x, y, elfImage, 0, 0, 18, 35);
				break;

			case stateDiving:
        game.drawClipped(g, x, y, elfImage, 100, 0, 22, 35);
				break;

			case stateArcLeft:
        game.drawClipped(g, x, y, elfImage, 0, 35, 27, 35);
				break;

			case stateArcRight:
        game.drawClipped(g, x, y, elfImage, 27, 35, 28, 35);
				break;

			case stateStrike:
        game.drawClipped(g, x, y, elfImage, 55, 35, 26, 35);
				// Collisions are tested only on the strike frame of the attack.
				if(state != stateCaught) checkHits();
				break;

			case stateLeaving:
        game.drawClipped(g, x, y, elfImage, srcX, srcY, srcW, srcH);
				// While leaving, paint forces dx to -4 on every frame, overriding the -2 set when
				// leaving the retreat.
				dx = -4;
				break;

			case stateAttached:
        // The attached frame is drawn 5 pixels lower than the sprite position.
        game.drawClipped(g, x, y +5, elfImage, 81, 35, 19, 25);
				break;

			case stateRetreat:
        game.drawClipped(g, x, y, elfImage, 46, 84, 21, 19);
        // Two regions are drawn at the same point, and y also grows by 3 per frame on top of the
        // dy of 2 set on entry.
        game.drawClipped(g, x, y, elfImage, 20, 70, 26, 33);
        y += 3;
				break;

			case stateCaught:
				switch(animStep)
				{
					case 0:
            game.drawClipped(g, x, y, elfImage, 67, 70, 26, srcH);
						animStep = 1;
						break;

					case 1:
            game.drawClipped(g, x, y, elfImage, 93, 70, 26, srcH);
						animStep = 2;
						break;

					case 2:
            game.drawClipped(g, x, y, elfImage, 67, 70, 26, srcH);
						animStep = 1;
						break;
				}
				// Zeroing velocity each frame pins the caught elf in place until update resets it.
				dx = 0;
				dy = 0;
				break;
		}
		// Updating after drawing means each frame shows the state from before this tick's
		// transitions.
		update();
  }

  public int update()
  {
    super.update();

		if(state == stateFlying)
		{
			dx = 2;
			setSpeed(2, 0);
			// A new pass holds no basket, so the ground catch below applies to it again.
			target = 0;
			// flyFrame cycles 1, 2, 3. Value 3 matches no case, so the frame-2 rectangle stays and
			// is shown for two ticks.
			if(flyFrame > 2) flyFrame = 1;
			else flyFrame++;
			switch(flyFrame)
			{
				case 1:
					srcX = 18;
					srcY = 0;
					srcW = 19;
					srcH = 35;
					break;

				case 2:
					srcX = 37;
					srcY = 0;
					srcW = 19;
					srcH = 35;
					break;
			}

			// Past x 55 the elf stops advancing sideways and starts dropping 7 pixels per tick.
			if(x > 55) state = stateEntering;
		}
		else if(state == stateEntering)
		{
			dy = 7;
			// Once below y 133 it waits, with the timer cleared for the 20-tick wait.
			if(y > 133)
			{
				state = stateWaiting;
				dy = 0;
				timer = 0;
			}
		}
		else if(state == stateAttached)
		{
			// Each basket kind has its own offset so the elf sits on that basket's top.
			if(target == 1)
			{
				//check special situation where collision bounding box is 1 log
				if(game.basketLeft.kind == game.basketLeft.KIND_LOG)
				{
					x = game.basketLeft.x +2;
					y = game.basketLeft.y -10;
				}
				else if(game.basketLeft.kind == game.basketLeft.KIND_SPIKY_LOG)
				{
					x = game.basketLeft.x +4;
					y = game.basketLeft.y -8;
				}

				//general case
				else
				{
					x = game.basketLeft.x +5;
					y = game.basketLeft.y -7;
				}
			}

			else if(target == 2)
			{
				if(game.basketRight.kind == game.basketRight.KIND_LOG)
				{
					x = game.basketRight.x +2;
					y = game.basketRight.y -10;
				}

				else if(game.basketRight.kind == game.basketRight.KIND_SPIKY_LOG)
				{
					x = game.basketRight.x +4;
					y = game.basketRight.y -8;
				}

				else
				{
					x = game.basketRight.x +5;
					y = game.basketRight.y -6;
				}
			}

			else if(target == 3)
			{
				x = game.flyingBasketA.x +2;
				y = game.flyingBasketA.y -10;
			}

			else if(target == 4)
			{
				x = game.flyingBasketB.x +2;
				y = game.flyingBasketB.y -10;
			}

			// Leaving the screen top, for example y at -35 with srcH 35, ends the ride and starts
			// a fresh pass.
			if(y <= 0 - srcH)
			{
				x = 0;
				y = 64;
				state = stateFlying;
			}

		}

		else if(state == stateWaiting)
		{
			timer ++;
			if(timer >= 20)
			{
				roll = GameCanvas.randomRange(1,3);
				// An odd roll sends the elf off to the left; an even roll shifts it 20 pixels
				// right and starts a downward retreat.
				if(roll%2 != 0)
					state = stateLeaving;
				else
				{
					state = stateRetreat;
					timer = 0;
					x = x +20;
					dy = 2;
				}
				timer = 0;
				game.unusedFlag = true;
			}
		}

		else if(state == stateLeaving || state == stateRetreat)
		{
			// step cycles 1, 2, 3; value 3 matches no case, so the frame-2 rectangle stays for a
			// second tick.
			if(step > 2) step = 1;
			else step ++;
			if(state == stateLeaving)
			{
				switch(step)
				{
					case 1:
						srcX = 100;
						srcY = 35;
						srcW = 14;
						srcH = 35;
						break;

					case 2:
						srcX = 0;
						srcY = 70;
						srcW = 20;
						srcH = 33;
						break;
				}

				//reset elf
				if(x <= 0 - srcW)
				{
					x = x - srcW;
					y = 64;
					state = stateFlying;
				}
			}

			else if(state == stateRetreat)
			{
				// Below screenHeight - 51 the retreat waits 5 ticks, then leaves to the left.
				if(y > GameCanvas.screenHeight - 51)
				{
					timer ++;
					if(timer >= 5)
					{
						state = stateLeaving;
						timer = 0;
						dx = -2;
					}
				}
			}

		}

		// The hitbox tracks the full sprite rectangle for these states; the attack branches below
		// narrow it.
		if(state >= stateWaiting)
		{
			hitbox.x = x;
			hitbox.y = y;
			hitbox.w = srcW;
			hitbox.h = srcH;
			// The attack runs Diving, ArcLeft, ArcRight, Strike, one state per frame. Each step
			// shifts x by game.throwStep, so a step of 15 moves the elf 45 pixels before the strike
			// frame.
			if(state == stateDiving)
			{
				y -= 5;
				dx = 0;
				dy = -2;
				state = stateArcLeft;
				// One attack state per tick: Diving to ArcLeft here, then ArcRight, then Strike.
				x += game.throwStep;
			}

			//strike down
			else if(state == stateStrike)
			{
				// With srcW 19 and srcH 35 the strike box is 14 by 5 pixels, starting 10 right and
				// 20 below the sprite origin.
				hitbox.x = x +10;
				hitbox.y = y +20;
				hitbox.w = srcW -5;
				hitbox.h = srcH -30;
				// The strike state stays until checkHits changes it, drifting down 2 per tick
				// toward the ground.
				dy = 2;
			}

			else if(state == stateArcRight)
			{

				y += 5;
				hitbox.x = x +10;
				hitbox.y = y +20;
				hitbox.w = srcW -5;
				hitbox.h = srcH -30;
				state = stateStrike;
				x += game.throwStep;
				dy = 2;
			}

			else if(state == stateArcLeft)
			{
				hitbox.x = x +11;
				hitbox.y = y +20;
				hitbox.w = srcW -6;
				hitbox.h = srcH -30;
				y -= 5;
				state = stateArcRight;
				x += game.throwStep;
			}

		}

		// If screenHeight were 200, y reaching 165 puts the sprite bottom on the ground.
		if(y+35 >= groundY && target != 3 && target != 4) //fly into hole
		{
			state = stateCaught;
			if(!alerted)
			{
				game.playSound(6);
				alerted = true;
			}
		}

		if(state == stateCaught)
		{
			timer ++;
			// After 25 caught ticks a life is lost and the elf restarts at (0, 64), flying right
			// at speed 2.
			if(timer >= 25)
			{
				alerted = false;
				game.lives --;
				state = stateFlying;
				setSpeed(2,0);
				animStep = 0;
				timer = 0;
				x = 0;
				y = 64;
			}
		}

    // The result is always 1.
    return(1);
  }

	/**
	 * Tests the strike hitbox against the left and right baskets, the sleigh, then flying baskets
	 * A and B, in that order, so a state set by an earlier test affects the guards of later ones.
	 */
	public void checkHits()
	{
		if(hitbox.intersects(game.basketLeft.box) && state != stateCaught)
		{
			// target is set on any overlap, before the kind is checked, even if no branch below
			// applies.
			target = 1;
			//collision with regular log - attaches to it
			if(game.basketLeft.kind == game.basketLeft.KIND_LOG && !game.basketLeft.dead)
			{
				game.basketLeft.dead = true;
				state = stateAttached;
				game.playSound(1);
				game.score += 100;
			}
			//hits spiky log
			else if(game.basketLeft.kind == game.basketLeft.KIND_SPIKY_LOG && !game.basketLeft.dead)
			{
				game.basketLeft.dead = true;
				state = stateAttached;
				game.playSound(1);
				game.score += 200;
			}
			//hits bear that hasn't been hit - turns to frozen
			else if(game.basketLeft.kind == game.basketLeft.KIND_BEAR && (!game.basketLeft.dead || state == stateAttached))
			{
				game.basketLeft.dead = true;
				state = stateCaught;
				game.playSound(1);
				game.basketLeft.kind = game.basketLeft.KIND_FROZEN_BEAR;
				animStep = 4;
			}
		}

		if(hitbox.intersects(game.basketRight.box) && state != stateCaught)
		{
			target = 2;
			//collison with regular log
			if(game.basketRight.kind == game.basketRight.KIND_LOG && !game.basketRight.dead)
			{
				game.basketRight.dead = true;
				state = stateAttached;
				game.playSound(1);
				game.score += 100;
			}
			//hits spiky log
			else if(game.basketRight.kind == game.basketRight.KIND_SPIKY_LOG && !game.basketRight.dead)
			{
				game.basketRight.dead = true;
				state = stateAttached;
				game.playSound(1);
				game.score += 200;
			}
			//hits bear that hasn't been hit - turns to frozen
			else if(game.basketRight.kind == game.basketRight.KIND_BEAR && (!game.basketRight.dead || state == stateAttached))
			{
				game.basketRight.dead = true;
				state = stateCaught;
				game.playSound(1);
				game.basketRight.kind = game.basketRight.KIND_FROZEN_BEAR;
				animStep = 4;
			}
		}

		// The sleigh has no caught guard, so it scores even after an earlier branch in this call
		// caught the elf.
		if(hitbox.intersects(game.sleigh.box))
		{
			if(game.sleigh.kind == game.sleigh.KIND_SANTA_SLEIGH)
			{
				game.score += 250;
				game.playSound(7);
				game.sleigh.pickedUp = false;
				game.sleigh.kind = game.sleigh.KIND_SANTA_FLIT;
			}
		}

		if(hitbox.intersects(game.flyingBasketA.box) && state != stateCaught)
		{
			//collison with diamond
			if(game.flyingBasketA.kind == game.flyingBasketA.KIND_DIAMOND && !game.flyingBasketA.dead)
			{
				game.flyingBasketA.dead = true;
				game.flyingBasketA.variant = 1;
				// The dead flag stops a second award when the boxes still overlap on the next frame.
				game.score += 300;
				game.playSound(7);
			}
			//colison with star
			else if(game.flyingBasketA.kind == game.flyingBasketA.KIND_STAR && !game.flyingBasketA.dead)
			{
				game.flyingBasketA.dead = true;
				game.flyingBasketA.variant = 1;
				game.score += 350;
				game.playSound(7);
			}

			else if(game.flyingBasketA.kind == game.flyingBasketA.KIND_GIFT && !game.flyingBasketA.dead)
			{
				game.flyingBasketA.dead = true;
				game.flyingBasketA.variant = 1;
				game.score += 400;
				game.playSound(7);
			}

			else if(game.flyingBasketA.kind == game.flyingBasketA.KIND_VALVE && state != stateAttached)
			{
				target = 3;
				game.flyingBasketA.dead = true;
				game.flyingBasketA.pickedUp = false;
				state = stateCaught;
				animStep = 4;
				game.flyingBasketA.kind = game.flyingBasketA.KIND_FROSTED_VALVE;
			}
		}

		if(hitbox.intersects(game.flyingBasketB.box) && state != stateCaught)
		{
			//collison with diamond
			if(game.flyingBasketB.kind == game.flyingBasketB.KIND_DIAMOND && !game.flyingBasketB.dead)
			{
				game.flyingBasketB.dead = true;
				game.flyingBasketB.variant = 1;
				game.score += 300;
				game.playSound(7);
			}
			//colison with star
			else if(game.flyingBasketB.kind == game.flyingBasketB.KIND_STAR && !game.flyingBasketB.dead)
			{
				game.flyingBasketB.dead = true;
				game.flyingBasketB.variant = 1;
				game.score += 350;
				game.playSound(7);
			}

			else if(game.flyingBasketB.kind == game.flyingBasketB.KIND_GIFT && !game.flyingBasketB.dead)
			{
				game.flyingBasketB.dead = true;
				game.flyingBasketB.variant = 1;
				game.score += 400;
				game.playSound(7);
			}

			else if(game.flyingBasketB.kind == game.flyingBasketB.KIND_VALVE && state != stateAttached)
			{
				target = 4;
				state = stateCaught;
				animStep = 4;
				game.flyingBasketB.pickedUp = false;
				game.flyingBasketB.dead = true;
				game.flyingBasketB.kind = game.flyingBasketB.KIND_FROSTED_VALVE;
			}
		}

	}

}
