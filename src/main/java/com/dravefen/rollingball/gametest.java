/*
 * Runs a portrait AndEngine game in which a Box2D ball, pushed sideways by accelerometer gravity,
 * loses a life when it enters an invisible strip along the top. Meanwhile, rows of kinematic
 * blocks and their shadows rise from the bottom. onLoadResources loads textures, fonts and audio.
 * onLoadScene builds the scene, walls, player and HUD, plus one per-frame handler that spawns
 * rows, counts score and lives, and runs the drop, boost and respawn timers. That handler,
 * toolChangeSpeed and slowDown share the speed fields speedy and tempspeed and the flags
 * mDropfaster, mTempSpeedUp and mReborn. changeSpeed pushes speedy onto the row bodies.
 */
package com.dravefen.rollingball;

import static org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.particle.Particle;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.CircleOutlineParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.PointParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AccelerationInitializer;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.Vector2Pool;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

/**
 * The activity itself is the listener for accelerometer changes, scene touches, area touches and
 * menu clicks, so every callback below reads and writes the same instance fields.
 */
@SuppressWarnings("deprecation")
public class gametest extends BaseGameActivity implements IAccelerometerListener, Scene.IOnSceneTouchListener,
		Scene.IOnAreaTouchListener, MenuScene.IOnMenuItemClickListener {
	/**
	 * Virtual resolution. RatioResolutionPolicy in onLoadEngine scales it to the screen, and every
	 * wall, strip, spawn and text coordinate in this class is in these units.
	 */
	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 800;

	/**
	 * Created in onLoadEngine. Its shake method is called when a life is lost, and createHUD
	 * attaches the HUD to it.
	 */
	private ShakeCamera mCamera;

	/**
	 * Reused for every atlas in onLoadResources. Each atlas is handed to the texture manager
	 * before the field is overwritten, so only the last one stays in this field, while all of them
	 * stay loaded.
	 */
	private Texture mBitmapTextureAtlas;
	private Texture mFontTexture, myFontTexture;

	private TextureRegion mEnemyTextureRegion;
	private TextureRegion mShadowFaceTextureRegion;
	private TextureRegion mPlayerTextureRegion;
	private TextureRegion mParallaxLayerBack;
	private TextureRegion mRoundTextureRegion;
	private TextureRegion mShadowTextureRegion;
	private TextureRegion mBottomTextureRegion;
	private TiledTextureRegion mSoundonoffTextureRegion;

	private TextureRegion toolATextureRegion;
	private TextureRegion toolBTextureRegion;
	private TextureRegion toolCTextureRegion;

	private TextureRegion mParticleMudTextureRegion;

	private TextureRegion mE1TextureRegion;
	private TextureRegion mE2TextureRegion;
	private TextureRegion mE3TextureRegion;
	private TextureRegion mE4TextureRegion;
	private TextureRegion mE5TextureRegion;
	private TextureRegion mE6TextureRegion;

	public static HashMap<String, TextureRegion> sTextures;
	public static HashMap<String, TiledTextureRegion> sTiledTextures;

	private PhysicsWorld mPhysicsWorld;
	private ContactListener mContactListener;

	/**
	 * Frame counter used only while respawning. Its value modulo 3 picks the player's alpha each
	 * frame.
	 */
	public int flashtime = 0;

	public Scene mScene;

	/**
	 * Enemy sprites in spawn order. The last entry belongs to the newest row, and its y decides
	 * when the next row is launched.
	 */
	private ArrayList<Sprite> mEnemySprite;
	private ArrayList<Sprite> mEnemySprite2;
	/**
	 * Holds all three tool types together. changeSpeed drives them, and removeTool takes them out
	 * by index.
	 */
	public ArrayList<Sprite> mToolSprite;
	public ArrayList<Sprite> toolBSprite;
	private ArrayList<Sprite> mShadowSprite;

	/**
	 * Static, but onLoadScene replaces both pools each time it runs, including from reset, so each
	 * round starts with fresh pools.
	 */
	private static ObjectPool ENEMY_POOL;
	private static ObjectPool SHADOW_POOL;

	private Texture mFireTextureAtlas;
	private TextureRegion mStarParticleTextureRegion;
	private TextureRegion mFireParticleTextureRegion;
	private Texture mStarTextureAtlas;

	private Sprite mPlayer;
	private Body mPlayerBody;

	private String mScoreString;
	private String mHPString;
	private String mHighScoreString;

	private boolean mCollided;
	/**
	 * When true, the scene's update time, and with it the physics step registered on the scene,
	 * runs at 5% of real time. Engine-level timers keep counting real seconds. It is static, so
	 * its value survives a reset.
	 */
	private static boolean isSlowMotionActive = false;

	/**
	 * One point per second of scene time, counted by the frame handler through mScoreTimeElapsed.
	 */
	private int mScore = 0;

	/**
	 * Reloaded from preferences every frame, so it only changes after savePreferences has written
	 * a new value.
	 */
	private int mHighScore = 0;
	private float mScoreTimeElapsed;
	/**
	 * Scene seconds since the last sweep of rows that have left the top; the sweep runs every 50
	 * s.
	 */
	private float mCleanupTimeElapsed;

	private HUD hud;
	private AnimatedSprite mMenuSound;

	/**
	 * Name of the SharedPreferences file. The best score is kept under the key "score".
	 */
	private static final String MYPREFS = "RollingBall";
	
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String FULLAD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
	/**
	 * Static so that the show and hide methods below can reach the banner from any thread through
	 * runOnUiThread.
	 */
	public static AdView adView;
	private InterstitialAd interstitialAd;

	/**
	 * Item ids matched in onMenuItemClicked.
	 */
	private static final int MENU_NEXT = 1;
	private static final int MENU_RESET = 2;
	private static final int MENU_SELECT = 3;

	private CustomMenuScene mMenuScene;
	private TextureRegion mMenuResetTextureRegion;
	private TextureRegion mMenuNextTextureRegion;
	private TextureRegion mMenuSelectTextureRegion;

	/**
	 * Only read in the frame handler. While it is false, sinking to y 600 or lower starts the fast
	 * drop; while it is true, any drop is ended.
	 */
	public boolean touched = false;
	public boolean mMusic = true;
	/**
	 * True while the fast drop is on. speedy then holds -15, and tempspeed keeps the speed to
	 * return to.
	 */
	public boolean mDropfaster = false;
	/**
	 * True while a tool boost runs. speeduptime counts its frames, and tempspeed keeps the
	 * pre-boost speed.
	 */
	public boolean mTempSpeedUp = false;
	/**
	 * Latch so that the speed step at each multiple of speedgap fires once. A 2 s engine timer
	 * clears it, because the score stays on that multiple for a whole second.
	 */
	public boolean mSpeedUp = false;
	public boolean mSpeedChange = false;
	public boolean mCrash;
	/**
	 * Set on the first blink frame of a respawn, so that any boost is cancelled only once per
	 * respawn.
	 */
	public boolean mRebornChanged = false;
	/**
	 * Respawn protection. While it is set, entering the top strip only teleports the player
	 * instead of costing a life.
	 */
	public boolean mReborn;

	/**
	 * Vertical velocity, in Box2D meters per second, given to every row body. Negative is upward,
	 * so -4 is one step faster than the starting -3.
	 */
	public int speedy = -3;
	/**
	 * Saved base speed, restored when a drop, boost or respawn ends. Outside those states the
	 * frame handler copies speedy into it every frame.
	 */
	public int tempspeed = -3;
	private int speedx = 0;
	/**
	 * A row-speed step happens at every multiple of this score: 60, 120, 180 and so on.
	 */
	public int speedgap = 60;
	public int speeddown = 0;
	public int tempspeed2 = -3;
	/**
	 * Horizontal column offset of the last row, in 0..119. pickRowShift keeps consecutive values
	 * at least 50 apart.
	 */
	public int mRowShift = 0;
	/**
	 * Counts respawn frames down from 500; see the int narrowing note in the frame handler.
	 */
	public int mReborntime = 0;
	public int mlife = 3;
	private int clickback = 0;
	/**
	 * Int frame count for a tool boost, set to 350 by toolChangeSpeed and lowered by about one per
	 * frame.
	 */
	public int speeduptime = 0;

	/**
	 * Wall-clock milliseconds of the last spawn check. It starts at 0, so the first frame checks
	 * at once.
	 */
	private long mTime = 0;
	private Random mRandom = new Random();
	

	public Vector2 mContactVector;

	private Music backgroundMusic;
	public static Sound HitSound;
	public static Sound BombSound;

	private ChangeableText scoretext;
	private ChangeableText highScoretext;
	private ChangeableText lifetext;
	private ChangeableText speedytext;
	private ChangeableText tempspeedtext;
	private ChangeableText mScoreText;
	private ChangeableText mHPText;

	private Font myFont;
	private Font mFont;

	/**
	 * Fire trail that follows the player. Spawning is only on during a tool boost.
	 */
	private ParticleSystem mFireParticleSystem = null;

	private float mFirstLauncherInterval = 1.2f;
	
	/* Particle system */
	public PointParticleEmitter ppe;
	/**
	 * Mud spray whose emitter sits at ppe. It spawns only until mudTime has run down.
	 */
	public ParticleSystem particleSystem;
	/**
	 * The frame handler subtracts frame time while this is positive and switches spawning off once
	 * it is not. Starting at 0.01 s, the spray stops within the first frame or two unless this is
	 * raised again.
	 */
	public float mudTime = 0.01f;
	public VelocityInitializer initialv;
	
	/* physics body user data */
	HashMap<String,String>userData;

	/**
	 * collision
	 */
	public static final short MPLAYER = 1; // 0000 0000 0000 0001
	public static final short ENEMY = 2; // 0000 0000 0000 0010
	public static final short LEFT_WALL = 4; // 0000 0000 0000 0100
	public static final short RIGHT_WALL = 8; // 0000 0000 0000 1000
	public static final short BUTTOM = 16; // 0000 0000 0001 0000
	public static final short TOP = 32; // 0000 0000 0010 0000
	public static final short BODYS = 64; // 0000 0000 0100 0000
	public static final short SHADOW = 128; // 0000 0000 1000 0000

	/**
	 * Covers the seven categories below SHADOW, which is 127. A debris fixture (category 64, this
	 * mask) collides with fixtures that use the default Box2D filter, but never with a shadow,
	 * because 64 & 128 is 0.
	 */
	public static final short MASKBITS_ALL = MPLAYER | ENEMY | LEFT_WALL
			| RIGHT_WALL | BUTTOM | TOP | BODYS; // 0000 0000 0111 1111

	/**
	 * Shadow fixtures accept only other shadows. A default-filter fixture (category 1) has 1 & 128
	 * equal to 0, so blocks and the player pass through shadows.
	 */
	public static final short MASKBITS_SHADOW = SHADOW; // 0000 0000 1000 0000

	/**
	 * Arguments are density, elasticity and friction. The player is dense (1000) and does not
	 * bounce. Walls have density 0 because their bodies are static.
	 */
	private static final FixtureDef PLAYER_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1000, 0, 0.5f);
	private static final FixtureDef TOOLA_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(10, 0, 1f);
	private static final FixtureDef TOOLB_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(10, 0, 1f);
	private static final FixtureDef TOOLC_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(10, 0, 1f);
	private static final FixtureDef ENEMY_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(10, 0, 0.5f);
	private static final FixtureDef WALL_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0, 0.5f);
	private static final FixtureDef BODYS_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1, 0.5f, 0.5f, false, BODYS, MASKBITS_ALL,
					(short) 0);
	private static final FixtureDef SHADOW_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1, 0.5f, 0.5f, false, SHADOW,
					MASKBITS_SHADOW, (short) 0);

	/* 1 = portrait, 0 = landscape */
	private int screenOrientation;

	/**
	 * Views may only be touched on the UI thread, while game code runs on the update thread, so
	 * the visibility change is posted.
	 */
	public void showBannerAds() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				adView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideBannerAds() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				adView.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Shows the interstitial only if it has finished loading. Otherwise the call does nothing and
	 * nothing retries it.
	 */
	public void showInterstitialAds() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

	public void loadInterstitialAds() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	@Override
	protected void onSetContentView() {

		final RelativeLayout relativeLayout = new RelativeLayout(this);

		final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		/* Create the interstitial ads. */
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(FULLAD_UNIT_ID);
		// Requests a new interstitial each time one is closed, so that the next roundFailed can
		// show it without waiting.
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}

		});

		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		// The banner starts loading at once but stays invisible until roundFailed shows it.
		adView.refreshDrawableState();
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

		adView.setBackgroundColor(Color.TRANSPARENT);
		adView.setVisibility(View.INVISIBLE);

		// The engine is the GL renderer of this surface, so it draws the game inside the custom
		// layout.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		mRenderSurfaceView.setRenderer(mEngine);

		final android.widget.RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(
				super.createSurfaceViewLayoutParams());
		surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Starts from the surface's params, then is overridden to full width and wrap-content
		// height at the bottom edge.
		final android.widget.RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
				super.createSurfaceViewLayoutParams());
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adViewLayoutParams.height = LayoutParams.WRAP_CONTENT;
		adViewLayoutParams.width = LayoutParams.FILL_PARENT;

		relativeLayout.addView(this.mRenderSurfaceView,
				surfaceViewLayoutParams);
		// Added after the surface, so the banner is drawn on top of the game view.
		relativeLayout.addView(adView, adViewLayoutParams);

		this.setContentView(relativeLayout,	relativeLayoutLayoutParams);
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int rotation = display.getOrientation();
		if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
			screenOrientation = 0;
		} else {
			screenOrientation = 1;
		}
	}

	/**
	 * Full-screen portrait engine at the camera's ratio. Touch events are delivered on the update
	 * thread, so touch handlers may change the scene and the physics bodies directly.
	 */
	public Engine onLoadEngine() {
		mCamera = new ShakeCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera).setNeedsSound(true).setNeedsMusic(true);
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setNeedsSound(true);
		return new Engine(engineOptions);
	}

	/**
	 * Packs each image at fixed offsets inside atlases. Regions on one atlas must not overlap, so
	 * moving or resizing an image means checking its neighbours, for example player at y 0, enemy
	 * at 128 and shadow at 196 in the first atlas.
	 */
	public void onLoadResources() {
		TextureRegionFactory.setAssetBasePath("gfx/");

		this.mBitmapTextureAtlas = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mStarTextureAtlas = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFireTextureAtlas = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mStarParticleTextureRegion = TextureRegionFactory.createFromAsset(this.mStarTextureAtlas, this, "particle4.png", 0, 0);
		// Both particle regions are taken from the star atlas, at y 0 and y 64.
		this.mFireParticleTextureRegion = TextureRegionFactory.createFromAsset(this.mStarTextureAtlas, this, "particle16.png", 0, 64);
		this.mPlayerTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "player.png", 0, 0);
		this.toolATextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "toolA.png", 0, 384);
		this.toolBTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "toolB.png", 0, 448);
		this.toolCTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "toolC.png", 0, 512);
		this.mEnemyTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "enemy2.png", 0, 128);
		this.mShadowFaceTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "shadow2.png", 0, 196);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);
		this.mEngine.getTextureManager().loadTexture(this.mStarTextureAtlas);
		this.mEngine.getTextureManager().loadTexture(this.mFireTextureAtlas);

		// Second atlas: the background layer at y 0 and the bottom strip at y 800.
		this.mBitmapTextureAtlas = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mParallaxLayerBack = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "back.png", 0, 0);
		this.mBottomTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "bottom.png", 0, 800);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mRoundTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "round.png", 0, 0);
		this.mShadowTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "shadow3.png", 0, 900);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuResetTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "menu_reset.png", 0, 0);
		this.mMenuNextTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "menu_next.png", 128, 0);
		this.mMenuSelectTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "menu_select.png", 0, 128);
		this.mParticleMudTextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "particle_mud.png", 128, 128);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		// Each of the six debris images gets its own 128x128 atlas.
		this.mBitmapTextureAtlas = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mE1TextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "b1.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mE2TextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "b2.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mE3TextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "b3.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mE4TextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "b4.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mE5TextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "b5.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mE6TextureRegion = TextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "b6.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.mBitmapTextureAtlas = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Two tiles side by side. createHUD and enableSound use tile 0 for music on and
		// disableSound uses tile 1 for off.
		this.mSoundonoffTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mBitmapTextureAtlas, this, "menu_sound.png", 0, 0, 2, 1);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		this.myFontTexture = new Texture(512, 512, TextureOptions.DEFAULT);
		this.myFont = FontFactory.createFromAsset(myFontTexture, this, "font/font.ttf", 21, true, Color.BLACK);
		this.mEngine.getTextureManager().loadTexture(this.myFontTexture);
		this.mEngine.getFontManager().loadFont(this.myFont);

		this.mEngine.getTextureManager().loadTexture(this.myFontTexture);
		this.mEngine.getFontManager().loadFont(this.myFont);

		this.mFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Bold system font, used for the score, best, life and floating texts.
		this.mFont = new Font(this.mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 21, true, Color.BLACK);
		this.mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);

		loadSounds();

		MusicFactory.setAssetBasePath("sfx/");
		try {
			// Looping background music. The exceptions are only printed.
			this.backgroundMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "music.mp3");
			this.backgroundMusic.setLooping(true);

		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs at startup and again from reset, creating a new scene, physics world, pools and lists
	 * each time. The order matters: createMplayer needs the world and scene, initPSystem needs the
	 * scene, and addFire needs the player.
	 */
	public Scene onLoadScene() {

		loadInterstitialAds();

		// Enemy and shadow sprites come from these pools and are returned by the cleanup methods.
		ENEMY_POOL = new ObjectPool(this.mEnemyTextureRegion, this);
		SHADOW_POOL = new ObjectPool(this.mShadowFaceTextureRegion, this);

		mEnemySprite = new ArrayList<Sprite>();
		mEnemySprite2 = new ArrayList<Sprite>();
		mShadowSprite = new ArrayList<Sprite>();
		mToolSprite = new ArrayList<Sprite>();
		userData = new HashMap<String,String>();

		// Three layers. getFirstChild is the bottom layer (walls, player, tools, debris) and
		// getLastChild the top one (bottom strip, overlays, texts, particles), which is drawn
		// above it.
		this.mScene = new Scene(3) {
			@Override
			protected void onManagedUpdate(float pSecondsElapsed) {
				if (isSlowMotionActive) {
					// Scales frame time to 5%: a 16 ms frame advances the scene, its handlers and
					// the physics step by 0.8 ms.
					super.onManagedUpdate(pSecondsElapsed * 0.05f);
				} else {
					super.onManagedUpdate(pSecondsElapsed);
				}
			}
		};

		// The single layer has a parallax factor of 0, so the background does not scroll.
		final AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 5);
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(27, 68, this.mParallaxLayerBack)));
		this.mScene.setBackground(autoParallaxBackground);

		createMenuScene();
		this.mScene.setOnSceneTouchListener(this);

		// Gravity starts straight down. onAccelerometerChanged replaces it once sensor events
		// arrive, because onResumeGame enables the sensor.
		this.mPhysicsWorld = new MaxStepPhysicsWorld(16,
				new Vector2(0, 39.2266f), true);

		// The strip has no body, so the player can move into it; only the frame handler's
		// collidesWith test reacts to it.
		final Shape Rectangletop = new Rectangle(0, 0, CAMERA_WIDTH, 90);
		this.mScene.getFirstChild().attachChild(Rectangletop);
		Rectangletop.setVisible(false);

		// The two 25 px side strips get static bodies below, which keeps the ball between x 25 and
		// x 455.
		final Shape left = new Rectangle(0, 0, 25, CAMERA_HEIGHT);
		final Shape right = new Rectangle(455, 0, 25, CAMERA_HEIGHT);
		left.setVisible(false);
		right.setVisible(false);

		// The bottom strip at y 695 is the floor. Its body takes the user-data map created at the
		// start of this method.
		final Sprite mBottom = new Sprite(0, 695, this.mBottomTextureRegion);

		final Body mButtombody = PhysicsFactory.createBoxBody(
				this.mPhysicsWorld, mBottom, BodyType.StaticBody,
				WALL_FIXTURE_DEF);
		this.mScene.getLastChild().attachChild(mBottom);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				mBottom, mButtombody, true, true));
		userData.put("type", "buttom");
		mButtombody.setUserData(userData);

		// Decorative overlays without bodies, drawn on the top layer.
		final Sprite mShadow = new Sprite(25, 70, this.mShadowTextureRegion);
		this.mScene.getLastChild().attachChild(mShadow);

		final Sprite mRound = new Sprite(0, 0, this.mRoundTextureRegion);
		this.mScene.getLastChild().attachChild(mRound);

		final Body mlWallbody = PhysicsFactory.createBoxBody(
				this.mPhysicsWorld, left, BodyType.StaticBody,
				WALL_FIXTURE_DEF);
		this.mScene.getFirstChild().attachChild(left);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				left, mlWallbody, true, true));
		userData = new HashMap<String,String>();
		userData.put("type", "wall");
		mlWallbody.setUserData(userData);

		final Body mrWallbody = PhysicsFactory.createBoxBody(
				this.mPhysicsWorld, right, BodyType.StaticBody,
				WALL_FIXTURE_DEF);
		this.mScene.getFirstChild().attachChild(right);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				right, mrWallbody, true, true));
		userData = new HashMap<String,String>();
		userData.put("type", "wall");
		mrWallbody.setUserData(userData);

		createMplayer();
		createHUD();

		initPSystem();
		
		// The world steps as a scene update handler, so it slows down in slow motion and stops
		// while the menu's modal child scene is shown.
		mScene.registerUpdateHandler(this.mPhysicsWorld);
		mScene.setOnAreaTouchListener(this);

		// Fixed-capacity texts of up to 15 characters. Values are padded by intToString so that
		// the numbers line up.
		scoretext = new ChangeableText(110, 18, this.mFont, "   0", 15);
		this.mScene.getLastChild().attachChild(scoretext);

		highScoretext = new ChangeableText(295, 18, this.mFont, "   0", 15);
		this.mScene.getLastChild().attachChild(highScoretext);

		lifetext = new ChangeableText(385, 18, this.mFont, "   "
				+ String.valueOf(mlife), 15);
		this.mScene.getLastChild().attachChild(lifetext);

		// Floating texts, hidden until showScoreText or showHPText moves them into place.
		this.mScoreText = new ChangeableText(0, 0, this.mFont, "0", 15);
		this.mScene.getLastChild().attachChild(this.mScoreText);
		this.mScoreText.setVisible(false);

		this.mHPText = new ChangeableText(0, 0, this.mFont, "+1", 15);
		this.mScene.getLastChild().attachChild(this.mHPText);
		this.mHPText.setVisible(false);

		// The contact listener receives this activity.
		this.mContactListener = new WorldContact(this);
		this.mPhysicsWorld.setContactListener(this.mContactListener);

		// The start position does not matter much, because the frame handler moves the emitter
		// onto the player every frame.
		this.mFireParticleSystem = addFire(this.mPlayer.getX() + this.mPlayer.getWidth() / 2.0f + 20.0f, this.mPlayer.getY() + this.mPlayer.getWidth() / 2.0f + 20.0f, mFireParticleTextureRegion, mScene);
		this.mFireParticleSystem.setParticlesSpawnEnabled(false);

		// Per-frame game logic, run in scene time: lives and the top strip, fast drop, score, best
		// score, cleanup, speed steps, row spawning, boost and respawn. Most blocks read flags
		// that earlier blocks in the same frame may have changed, so reordering them changes
		// behaviour.
		mScene.registerUpdateHandler(new IUpdateHandler() {
			public void reset() {
			}

			public void onUpdate(final float pSecondsElapsed) {

				if (mudTime > 0) mudTime -= pSecondsElapsed;
				else particleSystem.setParticlesSpawnEnabled(false);
				
				mHPString = intToString(mlife);
				mScoreString = intToString(mScore);
				mHighScoreString = intToString(mHighScore);

				// Rectangletop is the invisible 480x90 strip along the top edge, and touching it
				// costs a life. mCollided latches on the first frame of contact so that one touch
				// costs one life. It clears only once the player has left the strip.
				if (Rectangletop.collidesWith(mPlayer)) {
					// On the last life: with respawn protection on, the player is only moved back
					// to 240,400. Otherwise the count drops to 0 and roundFailed pauses the game
					// and shows the menu.
					if (mlife == 1 && mCollided == false) {
						if (mReborn) {
							resetPlayerPosition(240, 400);
						} else {
							isSlowMotionActive = true;
							mCamera.shake(0.5f,	8.0f);
							mlife = mlife - 1;
							mHPString = intToString(mlife);
							lifetext.setText(mHPString);
							mCollided = true;
							isSlowMotionActive = false;
							roundFailed();
						}
					} else if (mlife > 1 && mCollided == false) {
						// With lives to spare, the player explodes and scene time runs at 5%.
						// After 3 s of engine time the player reappears at 240,500 with mReborn
						// set and mReborntime at 500, which starts the blink.
						if (mReborn) {
							resetPlayerPosition(240, 400);
						} else {
							mCamera.shake(0.5f, 8.0f);
							mlife = mlife - 1;
							mHPString = intToString(mlife);
							lifetext.setText(mHPString);
							isSlowMotionActive = true;
							mCollided = true;
							killPlayer();
							mEngine.registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {
								public void onTimePassed(final TimerHandler pTimerHandler) {
									isSlowMotionActive = false;
									resetPlayerPosition(240, 500);
									mReborn = true;
									mReborntime = 500;
								}
							}));
						}
					}
				} else if (!Rectangletop.collidesWith(mPlayer)) {
					mCollided = false;
				}

				// The child-scene check stops this from opening the menu again while it is already
				// up.
				if (mlife <= 0 && mScene.getChildScene() == null) {
					roundFailed();
				}

				loadPreferences();

				mScoreTimeElapsed += pSecondsElapsed;

				// In the normal state, tempspeed follows speedy. changeSpeed is also called every
				// frame so that rows spawned since the last frame get the current speed.
				if (!mDropfaster && !mTempSpeedUp) {
					tempspeed = speedy;
					changeSpeed();
				}
				
				// Sinking to y 600 or lower without touch sets every row to -15. The check repeats
				// each frame, and tempspeed keeps the earlier speed because the block above is
				// skipped while mDropfaster is set.
				if ((mPlayer.getY() >= 600) && touched == false) {
					mDropfaster = true;
					speedy = -15;
					changeSpeed();
				}

				// && binds tighter than ||, so the drop ends when the player is above 600
				// untouched, or whenever touched is true. For example, y 620 with touched true
				// restores tempspeed.
				if (mDropfaster && ((mPlayer.getY() < 600) && touched == false
						|| touched == true)) {
					speedy = tempspeed;
					mDropfaster = false;
					changeSpeed();
				}

				// One point per accumulated second of scene time, so scoring also slows in slow
				// motion.
				if (mScoreTimeElapsed >= 1) {
					mScoreTimeElapsed = 0;
					++mScore;
					mScoreString = intToString(mScore);
					scoretext.setText(mScoreString);

				}

				// Shows whichever is larger: a stored best of 40 and a score of 12 show 40, while
				// a score of 45 shows 45 until the best is saved.
				if (mHighScore > mScore) {
					highScoretext.setText(mHighScoreString);
				} else {
					mHighScoreString = intToString(mHighScore);
					highScoretext.setText(mScoreString);
				}

				mCleanupTimeElapsed += pSecondsElapsed;
				if (mCleanupTimeElapsed >= 50) {
					cleanupEnemySprite();
					cleanupShadowSprite();
					mCleanupTimeElapsed = 0;
				}

				// At score 60 with speedy -3, rows go to -4. During a drop or boost the step
				// lowers tempspeed instead, and it takes effect when that state ends.
				if (mScore >= speedgap && mScore % speedgap == 0 && mSpeedUp == false) {
					mSpeedUp = true;
					if (!mDropfaster && !mTempSpeedUp) {
						speedy = speedy - 1;
					} else {
						tempspeed = tempspeed - 1;
					}
					changeSpeed();

					mEngine.registerUpdateHandler(new TimerHandler(2f,
							new ITimerCallback() {
								public void onTimePassed(final TimerHandler pTimerHandler) {
									mSpeedUp = false;
								}
							}));
				}

				// Throttled to every 50 ms of wall time. A new row is launched when there are no
				// enemies, or when the newest row has risen from its spawn y of 710 to above 570,
				// which is 140 px.
				if ((System.currentTimeMillis() - mTime) > 50) {
					int y = mEnemySprite.size();
					if (y == 0) {
						launchRow();
					} else if (mEnemySprite.get(y - 1).getY() < 570) {
						launchRow();
					} 
					mTime = System.currentTimeMillis();
				}

				if (mFireParticleSystem != null) {
					BaseParticleEmitter baseEmitter = (BaseParticleEmitter) mFireParticleSystem.getParticleEmitter();
					// Keeps the fire trail on the player's sprite, offset by 15,13 px.
					baseEmitter.setCenter(mPlayer.getX() + 15, mPlayer.getY() + 13);
				}

				if (speeduptime > 1 && mTempSpeedUp) {
					// speeduptime is an int, so the compound subtraction narrows: 350 - 0.016
					// gives 349.984, stored as 349. It drops about one per frame whatever the
					// frame time, slow motion included.
					speeduptime -= pSecondsElapsed;
					mFireParticleSystem.setParticlesSpawnEnabled(true);
				}

				// End of the boost. In a drop, tempspeed is raised by one and the drop's end later
				// applies it. Otherwise speedy goes back to the saved tempspeed at once.
				if (speeduptime <= 1 && mTempSpeedUp) {
					speeduptime = 0;
					mTempSpeedUp = false;
					mFireParticleSystem.setParticlesSpawnEnabled(false);
					if (mDropfaster) {
						tempspeed = tempspeed + 1;
					} else {
						speedy = tempspeed;
						changeSpeed();
					}
				}

				if (mReborntime > 1 && mReborn) {
					// The same int narrowing applies, so respawn lasts about 500 frames. Alpha
					// cycles through 0.3, 0.6 and 1.0 on successive frames.
					mReborntime -= pSecondsElapsed;
					flashtime++;
					if (flashtime % 3 == 0) {
						mPlayer.setAlpha(0.3f);
					}
					if (flashtime % 3 == 1) {
						mPlayer.setAlpha(0.6f);
					}
					if (flashtime % 3 == 2) {
						mPlayer.setAlpha(1.0f);
					}
					// On the first blink frame, any boost is cancelled and the base speed
					// restored, so that a respawn never starts boosted.
					if (!mRebornChanged) {
						speeduptime = 0;
						mFireParticleSystem.setParticlesSpawnEnabled(false);
						mTempSpeedUp = false;
						speedy = tempspeed;
						changeSpeed();
						mRebornChanged = true;
					}
				}

				// End of respawn: full opacity, flags cleared and base speed reapplied.
				if (mReborntime <= 1 && mReborn) {
					mReborntime = 0;
					flashtime = 0;
					mReborn = false;
					mRebornChanged = false;
					mPlayer.setAlpha(1.0f);
					speedy = tempspeed;
					changeSpeed();
				}
			}
		});

		if(mMusic) this.backgroundMusic.play();
		return mScene;
	}
	
	/**
	 * Dynamic circle body with light damping, spawned at 240,400 on the bottom layer and tagged
	 * "mplayer" for contact handling.
	 */
	private void createMplayer(){

		this.mPlayer = new Sprite(240, 400, this.mPlayerTextureRegion);
		this.mPlayerBody = PhysicsFactory.createCircleBody(this.mPhysicsWorld,
				this.mPlayer, BodyType.DynamicBody, PLAYER_FIXTURE_DEF);
		this.mPlayerBody.setLinearDamping(0.1f);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
				this.mPlayer, this.mPlayerBody, true, true));
		userData = new HashMap<String,String>();
		userData.put("type", "mplayer");
		mPlayerBody.setUserData(userData);
		this.mScene.getFirstChild().attachChild(this.mPlayer);

	}

	public void onLoadComplete() {

	}

	/**
	 * Consumes down events on registered touch areas and does nothing else.
	 */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		return pSceneTouchEvent.isActionDown();
	}

	/**
	 * Consumes scene down events only while a physics world exists; touched is not set here.
	 */
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		return this.mPhysicsWorld != null && pSceneTouchEvent.isActionDown();
	}

	/**
	 * Tilt becomes horizontal gravity, 25 times the reading, while the vertical part stays fixed
	 * at 98.0665. A reading of 2 gives a horizontal gravity of -50.
	 */
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
		final Vector2 gravity;
		if (this.screenOrientation == 1) { 
			gravity = Vector2Pool.obtain(-pAccelerometerData.getX() * 25, 98.0665f);
		} else { 
			gravity = Vector2Pool.obtain(-pAccelerometerData.getY() * 25, 98.0665f);
		}
		this.mPhysicsWorld.setGravity(gravity);
		Vector2Pool.recycle(gravity);
	}

	/**
	 * Sets (speedx, speedy) on every enemy, tool and shadow body whose sprite is still below y 0.
	 * Bodies above the top edge keep their old velocity until cleanup removes them. Sprites
	 * without a connector are skipped.
	 */
	public void changeSpeed() {
		for (int i = mEnemySprite.size() - 1; i >= 0; i--) {
			if (mEnemySprite.get(i).getY() > 0) {
				PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mEnemySprite.get(i));

				if (facePhysicsConnector != null) {
					Vector2 vector = Vector2Pool.obtain(speedx, speedy);
					facePhysicsConnector.getBody().setLinearVelocity(vector);
					Vector2Pool.recycle(vector);
				}
			}
		}
		for (int i = mToolSprite.size() - 1; i >= 0; i--) {
			if (mToolSprite.get(i).getY() > 0) {
				PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mToolSprite.get(i));

				if (facePhysicsConnector != null) {
					Vector2 vector = Vector2Pool.obtain(speedx, speedy);
					facePhysicsConnector.getBody().setLinearVelocity(vector);
					Vector2Pool.recycle(vector);
				}
			}
		}
		for (int i = mShadowSprite.size() - 1; i >= 0; i--) {
			if (mShadowSprite.get(i).getY() > 0) {
				PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mShadowSprite.get(i));

				if (facePhysicsConnector != null) {
					Vector2 vector = Vector2Pool.obtain(speedx, speedy);
					facePhysicsConnector.getBody().setLinearVelocity(vector);
					Vector2Pool.recycle(vector);
				}
			}
		}

	}

	/**
	 * The frame handler ends the boost once speeduptime reaches 1 or lower, and it cancels a boost
	 * at the start of a respawn.
	 */
	public void toolChangeSpeed() {
		// Starts a tool boost lasting about 350 frames and raises the speed one step. tempspeed is
		// saved only when no drop, respawn or boost is in force; otherwise it already holds the
		// base speed.
		this.speeduptime = 350;
		if (!mDropfaster && !mReborn && !mTempSpeedUp) {
			tempspeed = speedy;
			speedy = speedy - 1;
		} else {
			speedy = speedy - 1;
		}
		mTempSpeedUp = true;
		changeSpeed();

	}

	/**
	 * Slows rows by one step, but only when speedy is faster than -3. Example with a boost:
	 * tempspeed -5 and speedy -6 end the boost at -5, then a normal state goes one step further to
	 * -4.
	 */
	public void slowDown() {
		if (speedy < -3) {
			if (mTempSpeedUp) {

				speeduptime = 0;
				mFireParticleSystem.setParticlesSpawnEnabled(false);
				mTempSpeedUp = false;
				speedy = tempspeed;
				changeSpeed();

				if (!mReborn && !mDropfaster) {
					if (tempspeed < -3) {
						tempspeed = tempspeed + 1;
						speedy = tempspeed;
						changeSpeed();
					}

				} else {
					if (tempspeed < -3) {
						tempspeed = tempspeed + 1;
					} else {
						speedy = speedy + 1;
						tempspeed = speedy;
					}

				}

			} else {
				// Without a boost, the normal state slows speedy and tempspeed together. During a
				// drop or respawn only the saved tempspeed is slowed, never past -3, so the change
				// appears when that state ends.
				if (!mReborn && !mDropfaster) {
					speedy = speedy + 1;
					tempspeed = speedy;
				} else {
					if (tempspeed < -3) {
						tempspeed = tempspeed + 1;
					}
				}

			}
			changeSpeed();
		}
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
		loadPreferences();
		if(mMusic) this.backgroundMusic.play();
		this.enableAccelerometerSensor(this);
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		savePreferences();
		this.backgroundMusic.pause();
		this.disableAccelerometerSensor();
	}

	/**
	 * Writes only when the current score is at least the stored best. A best of 40 and a score of
	 * 35 write nothing; a score of 40 writes 40 again. commit saves synchronously.
	 */
	private void savePreferences() {
		int mode = Activity.MODE_WORLD_READABLE;
		SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, mode);
		SharedPreferences.Editor editor = gamePreferences.edit();
		if (mHighScore <= mScore) {
			editor.putInt("score", mScore);
			editor.commit();
		}
	}

	private void loadPreferences() {
		int mode = Activity.MODE_WORLD_READABLE;
		SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, mode);
		// Defaults to 0 when nothing has been saved yet.
		mHighScore = gamePreferences.getInt("score", 0);
	}

	/**
	 * The sound toggle lives on the camera's HUD, so it stays in place and keeps receiving touches
	 * separately from the game scene.
	 */
	private void createHUD() {
		this.hud = new HUD();

		this.mMenuSound = new AnimatedSprite(423, 12, this.mSoundonoffTextureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Toggles on release. The toggle is posted to the UI thread, and every touch on
				// the sprite is consumed by returning true.
				if (pSceneTouchEvent.isActionUp()) {
					runOnUiThread(new Runnable() {
					     public void run() {
					    	 if (mMusic) disableSound(); else enableSound();
					     }
					});
					
				}
				return true;
			}
		};

		this.mMenuSound.setCurrentTileIndex(mMusic ? 0 : 1);
        
		this.hud.attachChild(this.mMenuSound);

		this.hud.registerTouchArea(this.mMenuSound);

		this.mCamera.setHUD(this.hud);
	}

	public boolean onMenuItemClicked(final MenuScene pMenuScene,
			final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		case MENU_NEXT:
			hideBannerAds();
			// With lives left, the paused round continues; with none, a new round starts.
			if (mlife > 0) {
				onResumeGame();
				mScene.clearChildScene();
			} else if (mlife <= 0) {
				mlife = 3;
				mScore = 0;
				mCollided = false;
				mDropfaster = false;
				mScene.clearChildScene();
				cleanupEnemySprite();
				speedy = -3;
				tempspeed = -3;
				reset();
			}
			return true;
		case MENU_RESET:
			hideBannerAds();
			// Restarts at any time. reset rebuilds the scene and world but leaves these activity
			// fields as they are, so they are set back here first, including the respawn and boost
			// flags.
			mlife = 3;
			mScore = 0;
			mCollided = false;
			mDropfaster = false;
			mReborn = false;
			mReborntime = 0;
			mTempSpeedUp = false;
			mScene.clearChildScene();
			cleanupEnemySprite();
			speedy = -3;
			tempspeed = -3;

			reset();
			return true;
		case MENU_SELECT:
			hideBannerAds();
			// After finish the case falls into default, so the click is reported as not handled.
			finish();
			// falls through
		default:
			return false;
		}
	}

	/**
	 * Builds the pause and game-over menu with exit, reset and next items. The menu background is
	 * off, so the frozen game shows through beneath it.
	 */
	protected void createMenuScene() {
		this.mMenuScene = new CustomMenuScene(this.mCamera);

		final SpriteMenuItem resetMenuItem = new SpriteMenuItem(MENU_RESET,	this.mMenuResetTextureRegion);
		resetMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		final SpriteMenuItem nextMenuItem = new SpriteMenuItem(MENU_NEXT, this.mMenuNextTextureRegion);
		nextMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		final SpriteMenuItem selectMenuItem = new SpriteMenuItem(MENU_SELECT, this.mMenuSelectTextureRegion);
		selectMenuItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		this.mMenuScene.add("menuSelect", selectMenuItem).add("menuReset", resetMenuItem).add("menuNext", nextMenuItem).br();

		this.mMenuScene.setMenuAnimator(new CustomMenuAnimator(2.0f));
		this.mMenuScene.buildAnimations();

		this.mMenuScene.setBackgroundEnabled(false);

		this.mMenuScene.setOnMenuItemClickListener(this);
	}

	/**
	 * Pauses (saving the score, pausing music, stopping the sensor), shows the menu, and with odds
	 * of 3 in 15 (20%) shows an interstitial 0.8 s later, plus the banner.
	 */
	public void roundFailed() {
		this.onPauseGame();
		this.showMenu();

		if (mRandom.nextInt(15) < 3) {
			// Registered on the engine rather than the scene, so it still fires while the modal
			// menu stops scene updates.
			getEngine().registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {
				public void onTimePassed(final TimerHandler pTimerHandler) {
					showInterstitialAds();
				}
			}));

		}

		this.showBannerAds();
	}

	public void showMenu() {
		// Arguments are modal draw off, modal update on and modal touch on: the game stays visible
		// but frozen, and touches go only to the menu.
		this.mScene.setChildScene(this.mMenuScene, false, true, true);
	}

	/**
	 * Kinematic bodies ignore gravity and collisions and keep the velocity given here, which is
	 * why changeSpeed must re-set it on every speed change.
	 */
	private void addEnemySprite(float x, float y, int speedx, int speedy, int type) {

		userData = new HashMap<String,String>();
		final Sprite Enemyobject = ENEMY_POOL.obtainPoolItem(x, y);
		final Body Enemybody = PhysicsFactory.createBoxBody(mPhysicsWorld, Enemyobject, BodyType.KinematicBody, ENEMY_FIXTURE_DEF);

		Vector2 vector = Vector2Pool.obtain(speedx, speedy);
		Enemybody.setLinearVelocity(vector);
		Vector2Pool.recycle(vector);

		userData.put("type", "object");
		Enemybody.setUserData(userData);

		// Enemies are added to the list before their connector is registered; cleanup and
		// changeSpeed skip any sprite without a connector.
		mEnemySprite.add(Enemyobject);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(Enemyobject, Enemybody, true, true));
	}
	/**
	 * Same as addEnemySprite, but with the shadow filter, so the player and blocks pass through.
	 */
	private void addShadow(float x, float y, int speedx, int speedy, int type) {

		userData = new HashMap<String,String>();
		final Sprite Shadowobject = SHADOW_POOL.obtainPoolItem(x, y);
		final Body Shadowbody = PhysicsFactory.createBoxBody(mPhysicsWorld, Shadowobject, BodyType.KinematicBody, SHADOW_FIXTURE_DEF);

		Vector2 vector = Vector2Pool.obtain(speedx, speedy);
		Shadowbody.setLinearVelocity(vector);
		Vector2Pool.recycle(vector);

		userData.put("type", "object");
		Shadowbody.setUserData(userData);

		mShadowSprite.add(Shadowobject);
		
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(Shadowobject, Shadowbody, true, true));
	}

	/**
	 * Tools are new sprites, not pooled ones; removeTool detaches them and destroys their bodies.
	 * Each body's user data holds the type and the sprite's toString under "index".
	 */
	private void addTools(float x, float y, int speedx, int speedy, int type) {

		userData = new HashMap<String,String>();
		if (type == 1) {
			// Tools are placed 51 px above the row's y. All three types go into mToolSprite, so
			// changeSpeed drives them together.
			Sprite toolAobject = new Sprite(x, y - 51, this.toolATextureRegion);
			Body toolABody = PhysicsFactory.createBoxBody(mPhysicsWorld,
					toolAobject, BodyType.KinematicBody, TOOLA_FIXTURE_DEF);

			Vector2 vector = Vector2Pool.obtain(speedx, speedy);
			toolABody.setLinearVelocity(vector);
			Vector2Pool.recycle(vector);

			userData.put("type", "toolA");
			userData.put("index", toolAobject.toString());
			toolABody.setUserData(userData);
			mToolSprite.add(toolAobject);
			this.mScene.getFirstChild().attachChild(toolAobject);
			this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
					toolAobject, toolABody, true, true));
		}
		if (type == 2) {
			Sprite toolBobject = new Sprite(x, y - 51, this.toolBTextureRegion);
			Body toolBBody = PhysicsFactory.createBoxBody(mPhysicsWorld,
					toolBobject, BodyType.KinematicBody, TOOLB_FIXTURE_DEF);

			Vector2 vector = Vector2Pool.obtain(speedx, speedy);
			toolBBody.setLinearVelocity(vector);
			Vector2Pool.recycle(vector);

			userData.put("type", "toolB");
			userData.put("index", toolBobject.toString());
			toolBBody.setUserData(userData);
			mToolSprite.add(toolBobject);
			this.mScene.getFirstChild().attachChild(toolBobject);
			this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
					toolBobject, toolBBody, true, true));
		}
		if (type == 3) {
			Sprite toolCobject = new Sprite(x, y - 51, this.toolCTextureRegion);
			Body toolCBody = PhysicsFactory.createBoxBody(mPhysicsWorld,
					toolCobject, BodyType.KinematicBody, TOOLC_FIXTURE_DEF);

			Vector2 vector = Vector2Pool.obtain(speedx, speedy);
			toolCBody.setLinearVelocity(vector);
			Vector2Pool.recycle(vector);

			userData.put("type", "toolC");
			userData.put("index", toolCobject.toString());
			toolCBody.setUserData(userData);
			mToolSprite.add(toolCobject);
			this.mScene.getFirstChild().attachChild(toolCobject);
			this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(
					toolCobject, toolCBody, true, true));
		}
	}

	/**
	 * Queued with runOnUpdateThread, so the bodies are created on the update thread outside the
	 * current scene update and the physics step it runs.
	 */
	private void launchRow() {
		runOnUpdateThread(new Runnable() {
			public void run() {
				addRow();
			}
		});
	}

	/**
	 * Builds one row at y 710, with a 30% chance (m % 10 of 0, 1 or 2) of the four-block layout
	 * and otherwise three blocks. A separate roll of 75 or more (25%) adds a tool.
	 */
	private void addRow() {

		int m = mRandom.nextInt(100);
		int speedx = 0;
		int y = mRandom.nextInt(100);

		if (m % 10 <= 2) {
			int x = mRandom.nextInt(120);
			pickRowShift(x);
			int x1 = mRowShift + 25;
			int x2 = x1 + 8;
			// nextInt(2) gives only 0 or 1. With mRowShift 60, x1 is 85: layout 0 puts enemies at
			// -85, 165, 335 and 505, and layout 1 at -85, 85, 335 and 505.
			int l = mRandom.nextInt(2);

			if (l == 0) {
				addEnemySprite(x1 - 170, 710, speedx, speedy, 1);
				addShadow(x2 - 170, 729, speedx, speedy, 1);
				addEnemySprite(x1 + 80, 710, speedx, speedy, 1);
				addShadow(x2 + 80, 729, speedx, speedy, 1);
				addEnemySprite(x1 + 250, 710, speedx, speedy, 1);
				addShadow(x2 + 250, 729, speedx, speedy, 1);
				addEnemySprite(x1 + 420, 710, speedx, speedy, 1);
				addShadow(x2 + 420, 729, speedx, speedy, 1);
			}
			if (l == 1) {
				addEnemySprite(x1 - 170, 710, speedx, speedy, 1);
				addShadow(x2 - 170, 729, speedx, speedy, 1);
				addEnemySprite(x1, 710, speedx, speedy, 1);
				addShadow(x2, 729, speedx, speedy, 1);
				addEnemySprite(x1 + 250, 710, speedx, speedy, 1);
				addShadow(x2 + 250, 729, speedx, speedy, 1);
				addEnemySprite(x1 + 420, 710, speedx, speedy, 1);
				addShadow(x2 + 420, 729, speedx, speedy, 1);
			}
			if (l == 2) {
				addEnemySprite(x1 - 170, 710, speedx, speedy, 1);
				addShadow(x2 - 170, 729, speedx, speedy, 1);
				addEnemySprite(x1, 710, speedx, speedy, 1);
				addShadow(x2, 729, speedx, speedy, 1);
				addEnemySprite(x1 + 170, 710, speedx, speedy, 1);
				addShadow(x2 + 170, 729, speedx, speedy, 1);
				addEnemySprite(x1 + 420, 710, speedx, speedy, 1);
				addShadow(x2 + 420, 729, speedx, speedy, 1);
			}

		} else {
			int x = mRandom.nextInt(120);
			pickRowShift(x);
			// Each enemy gets a shadow 8 px to the right and 19 px lower (729 against 710). With
			// mRowShift 60, x1 is 85 and the three enemies sit at -85, 165 and 415.
			int x1 = mRowShift + 25;
			int x2 = x1 + 8;
			addEnemySprite(x1 - 170, 710, speedx, speedy, 1);
			addShadow(x2 - 170, 729, speedx, speedy, 1);
			addEnemySprite(x1 + 80, 710, speedx, speedy, 1);
			addShadow(x2 + 80, 729, speedx, speedy, 1);
			addEnemySprite(x1 + 330, 710, speedx, speedy, 1);
			addShadow(x2 + 330, 729, speedx, speedy, 1);
		}

		if (y >= 75) {
			// k picks the left block (2 in 7), the middle one (4 in 7) or the right one (1 in 7),
			// and t adds a 0..116 px offset within it. These offsets match the three-block layout.
			int k = mRandom.nextInt(7);
			int v = mRandom.nextInt(100);
			int o = v % 10;
			// The last digit of v sets the type: 0 or 1 give type 1, 3 gives type 2, and 7 to 9
			// give type 3. Other digits leave v raw, and since addTools acts only on types 1 to 3,
			// a tool is then added only when v is exactly 2.
			if (o >= 0 && o <= 1) {
				v = 0;
			} else if (o > 2 && o <= 3) {
				v = 1;
			} else if (o > 6 && o <= 9) {
				v = 2;
			}
			int t = mRandom.nextInt(117);
			int km = 0;
			if (k <= 1) {
				km = (mRowShift + 25) - 170 + t;
			} else if (k > 1 && k <= 5) {
				km = (mRowShift + 25) + 80 + t;
			} else if (k > 5) {
				km = (mRowShift + 25) + 330 + t;
			}
			addTools(km, 710, speedx, speedy, v + 1);
		}
	}

	private void pickRowShift(int x) {
		// Rerolls 0..119 until the new column is at least 50 away from the previous one, so
		// consecutive rows shift sideways. With mRowShift at 60, only 0..10 and 110..119 qualify,
		// which is 21 of 120 values per roll.
		if (Math.abs(x - mRowShift) < 50) {
			// Every rejected roll recurses once. For any mRowShift from 50 to 69, 21 values
			// succeed; toward the ends more do, up to 70 at 0 or 119.
			x = mRandom.nextInt(120);
			pickRowShift(x);
		} else if (Math.abs(x - mRowShift) >= 50) {
			mRowShift = x;
		}
	}

	/**
	 * Deferred to the update thread. It removes enemies whose y is above the top edge, destroying
	 * each body and returning the sprite to the pool. The loop walks backwards, so removals do not
	 * shift entries it has yet to visit.
	 */
	private void cleanupEnemySprite() {
		runOnUpdateThread(new Runnable() {
			public void run() {
				for (int i = mEnemySprite.size() - 1; i >= 0; i--) {
					if (mEnemySprite.get(i).getY() < 0) {
						final Sprite sprite = mEnemySprite.get(i);
						final PhysicsConnector facePhysicsConnector = mPhysicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(sprite);

						if (facePhysicsConnector != null) {
							mPhysicsWorld
									.unregisterPhysicsConnector(facePhysicsConnector);
							mPhysicsWorld.destroyBody(facePhysicsConnector
									.getBody());
							mEnemySprite.remove(sprite);

							ENEMY_POOL.recyclePoolItem(sprite);
						}
					}
				}
			}
		});
	}
	/**
	 * Same sweep for shadow sprites and their pool.
	 */
	private void cleanupShadowSprite() { 
		runOnUpdateThread(new Runnable() {
			public void run() {
				for (int i = mShadowSprite.size() - 1; i >= 0; i--) {
					if (mShadowSprite.get(i).getY() < 0) {
						final Sprite sprite = mShadowSprite.get(i);
						final PhysicsConnector facePhysicsConnector = mPhysicsWorld
								.getPhysicsConnectorManager()
								.findPhysicsConnectorByShape(sprite);
						if (facePhysicsConnector != null) {
							mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
							mPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
							mShadowSprite.remove(sprite);
							SHADOW_POOL.recyclePoolItem(sprite);
						}
					}
				}
			}
		});
	}

	/**
	 * Tears down the old round: the world is unregistered from the engine and the scene, every
	 * layer and the scene are cleared, and the world is disposed and nulled, all before
	 * onLoadScene builds replacements.
	 */
	private void reset(){

		this.speeduptime = 0;
		
		if (this.mPhysicsWorld != null) {

		    this.mEngine.unregisterUpdateHandler(this.mPhysicsWorld);
		    this.mEngine.getScene().unregisterUpdateHandler(this.mPhysicsWorld);

		    for (int i=0; i<this.mScene.getChildCount(); i ++) {
		          this.mScene.getChild(i).detachChildren();
		          this.mScene.getChild(i).clearEntityModifiers();
		          this.mScene.getChild(i).clearUpdateHandlers();
		    }
		    mScene.reset();
		    mScene.detachChildren();
		    mScene.clearUpdateHandlers();
		    mScene.clearTouchAreas();
		     
		    this.mPhysicsWorld.clearPhysicsConnectors();
		    this.mPhysicsWorld.dispose();
		    this.mPhysicsWorld = null;
		}
		// Creates a new scene, physics world, pools and lists. It also starts the music, unless
		// it is turned off, and requests an interstitial again.
		this.onLoadScene();
		this.enableAccelerometerSensor(this);
		// The engine is given the new scene built by onLoadScene.
		this.mEngine.setScene(null);
		this.mEngine.setScene(this.mScene);
	}
	 
	/**
	 * The index is checked when the runnable runs, not when it is queued, so a list that has
	 * shrunk in between causes a skip instead of an exception. Only a sprite whose body is still
	 * registered is removed and detached.
	 */
	public void removeTool(final ArrayList<Sprite> tool, final int i) {
		runOnUpdateThread(new Runnable() {
		    public void run() {
				if (i < tool.size()) {
					final Sprite sprite = tool.get(i);
					final Body body = mPhysicsWorld
							.getPhysicsConnectorManager().findBodyByShape(
									sprite);
		 
				    if (body != null) {
				        mPhysicsWorld.unregisterPhysicsConnector(mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(sprite));
				        mPhysicsWorld.destroyBody(body);
				        tool.remove(sprite);
				        mScene.getFirstChild().detachChild(sprite);
				    }
				}
			}
		});
	}

	/**
	 * No upper limit; the life text is refreshed at once.
	 */
	public void addlife() {
		mlife++;
		mHPString = intToString(mlife);
		lifetext.setText(mHPString);
	}

	/**
	 * One-off burst: particles are flung outward at 300 times their offset from the centre, so one
	 * spawned 0.7 px out moves at 210 px/s. At 25 per second for 0.3 s, about 7 particles spawn.
	 */
	public void addStar(float pX, float pY) {
		Random generator = new Random();

		final CircleOutlineParticleEmitter particleEmitter = new CircleOutlineParticleEmitter(
				pX, pY, 0.7f);

		final ParticleSystem particleSystem = new ParticleSystem(
				particleEmitter, 25, 25, 50,
				this.mStarParticleTextureRegion);
		particleSystem
				.addParticleInitializer(new IParticleInitializer() {
					public void onInitializeParticle(
							final Particle pParticle) {
						pParticle.getPhysicsHandler()
								.setVelocityX(
										(pParticle.getX() - particleEmitter
												.getCenterX()) * 300);
						pParticle.getPhysicsHandler()
								.setVelocityY(
										(pParticle.getY() - particleEmitter
												.getCenterY()) * 300);
					}
				});

		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		particleSystem
				.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));

		// Colours 1 to 7 are equally likely; cases 4 and 6 give the same colour.
		int type = generator.nextInt(7) + 1;
		switch (type) {
		case 1:
			particleSystem
					.addParticleInitializer(new ColorInitializer(0, 0, 1));
			break;
		case 2:
			particleSystem
					.addParticleInitializer(new ColorInitializer(1, 0, 0));
			break;
		case 3:
			particleSystem
					.addParticleInitializer(new ColorInitializer(0, 1, 0));
			break;
		case 4:
			particleSystem
					.addParticleInitializer(new ColorInitializer(
							0.67F, 0.38F, 0.63F));
			break;
		case 5:
			particleSystem
					.addParticleInitializer(new ColorInitializer(1, 1, 0));
			break;
		case 6:
			particleSystem
					.addParticleInitializer(new ColorInitializer(
							0.67F, 0.38F, 0.63F));
			break;
		case 7:
			particleSystem
					.addParticleInitializer(new ColorInitializer(
							0.92F, 0.3F, 0.69F));
			break;
		default:
			break;
		}

		particleSystem.addParticleModifier(new ScaleModifier(
				0.5f, 1.0f, 0, 1));
		particleSystem.addParticleModifier(new ExpireModifier(3.5f));
		particleSystem.addParticleModifier(new AlphaModifier(0.5f, 1, 0, 1));
		this.mScene.getLastChild().attachChild(particleSystem);

		// Scene timers, so both run slower in slow motion. Spawning stops at 0.3 s and the system
		// is detached at 1.5 s.
		mScene.registerUpdateHandler(new TimerHandler(0.3f,
				new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						particleSystem.setParticlesSpawnEnabled(false);
						mScene.unregisterUpdateHandler(pTimerHandler);
					}
				}));

		mScene.registerUpdateHandler(new TimerHandler(1.5f,
				new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						particleSystem.detachChildren();
						mScene.getLastChild().detachChild(particleSystem);
						mScene.unregisterUpdateHandler(pTimerHandler);
					}
				}));

	}

	/**
	 * Static factory: 130 to 170 particles per second on a 30 px circle, rising 30 to 90 px/s and
	 * fading from orange toward dark over 2 s. The caller owns the returned system and its spawn
	 * switch.
	 */
	public static ParticleSystem addFire(float pX, float pY,
			TextureRegion pTexture, Scene pScene) {
		IParticleEmitter emitter = new CircleOutlineParticleEmitter(pX, pY, 30);
		ParticleSystem particleSystem = new ParticleSystem(emitter, 130, 170,
				800, pTexture);

		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		particleSystem.addParticleInitializer(new VelocityInitializer(0, 0,
				-30, -90));
		particleSystem.addParticleInitializer(new ColorInitializer(1.0f, 0.3f,
				0.0f));
		particleSystem.addParticleInitializer(new AlphaInitializer(0.6f));
		particleSystem.addParticleModifier(new ScaleModifier(1.0f, 0.2f, 0.0f,
				2.0f));
		particleSystem.addParticleModifier(new AlphaModifier(0.7f, 0.0f, 0.0f,
				2.0f));
		particleSystem.addParticleModifier(new ColorModifier(1.0f, 1.0f, 0.3f,
				0.3f, 0.0f, 0.0f, 0.0f, 2.0f));

		particleSystem.addParticleModifier(new ExpireModifier(1.5f, 2.8f));
		pScene.getLastChild().attachChild(particleSystem);
		return particleSystem;
	}

	/**
	 * Floats the text 80 px upward while it fades over 2 s. The engine timer hides it and resets
	 * scale and alpha after 2 real seconds, even if slow motion has left the modifier unfinished.
	 */
	public void showScoreText(final float pX, final float pY, final String pText) {
		this.mScoreText.setVisible(true);
		this.mScoreText.setText(pText);
		final IEntityModifier entityModifier = new ParallelEntityModifier(
				new MoveModifier(2.0f, pX, pX, pY, pY - 80,
						EaseStrongOut.getInstance()),
				new org.anddev.andengine.entity.modifier.AlphaModifier(2.0f,
						1.0f, 0.0f));
		this.mScoreText.registerEntityModifier(entityModifier);
		this.mScoreText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		this.getEngine().registerUpdateHandler(new TimerHandler(2.0F, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mScoreText.unregisterEntityModifier(entityModifier);
				mScoreText.setVisible(false);
				mScoreText.setScale(1);
				mScoreText.setAlpha(1);
			}
		}));
	}

	/**
	 * Eases the text toward 5,65 over 8 s, but hides it after 3 s. Ease-strong-out covers most of
	 * the distance early.
	 */
	public void showHPText(final float pX, final float pY, final String pText) {
		this.mHPText.setVisible(true);
		this.mHPText.setText(pText);

		final IEntityModifier entityModifier = new ParallelEntityModifier(new MoveModifier(8.0f, pX, 5, pY, 65, EaseStrongOut.getInstance()));
		this.mHPText.registerEntityModifier(entityModifier);
		this.mHPText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		this.getEngine().registerUpdateHandler(new TimerHandler(3f, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				mHPText.unregisterEntityModifier(entityModifier);
				mHPText.setVisible(false);
				mHPText.setScale(1);
				mHPText.setAlpha(1);
			}
		}));
	}

	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Back does not leave the activity; it pauses and opens the menu, where next continues the
		// round.
		if((pKeyCode == KeyEvent.KEYCODE_BACK) && (pEvent.getAction() == KeyEvent.ACTION_DOWN)) {
			clickback = 1;
			onPauseGame();
            showMenu();
			return true;
		} else{
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	/**
	 * Non-cancellable confirmation: Yes finishes the activity and No only closes the dialog.
	 */
	public void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?")
				.setCancelable(false)
				.setTitle("EXIT")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
				});
		AlertDialog alert = builder.create();
		alert.setIcon(R.drawable.icon);
		alert.show();
	}
	
	/**
	 * On the update thread, destroys the given sprite's body, spawns debris and a blast at the
	 * player, then detaches the sprite. Nothing happens if the sprite has no connector.
	 */
	private void removeMplayer(final Sprite face) {
		
		runOnUpdateThread(new Runnable() {
		    public void run() {
		
		    	final PhysicsConnector facePhysicsConnector = mPhysicsWorld
						.getPhysicsConnectorManager()
						.findPhysicsConnectorByShape(face);

				if (facePhysicsConnector != null) {
					mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
					mPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
					mScene.unregisterTouchArea(face);
					addExplodeObject(mPlayer.getX(), mPlayer.getY(), mE1TextureRegion, mE2TextureRegion, mE3TextureRegion, mE4TextureRegion, mE5TextureRegion, mE6TextureRegion);
					launchBomb(mPlayer.getX() + 10, mPlayer.getY() + 20, 50, 10);
					mScene.getFirstChild().detachChild(face);
				}
		    }
		});
	}
	
	private void addExplodeObject(float x, float y, TextureRegion pTexture1, TextureRegion pTexture2, TextureRegion pTexture3, TextureRegion pTexture4, TextureRegion pTexture5, TextureRegion pTexture6) {

		// Six debris pieces in a 2 by 3 grid, 10 px apart. Each is removed with its body after 3 s
		// of real time. A reset before then has disposed their world, and the new one holds no
		// connector of theirs, so no body is destroyed twice.
		final float dx = 10;
		// With dx and dy at 10, pieces sit at x, x+10 and y, y+10, y+20 around the player's
		// top-left corner.
		final float dy = 10;

		// One map is shared by all six pieces and tags them "object1".
		HashMap<String, String> userData = new HashMap<String, String>();
		userData.put("type", "object1");

		final Sprite face1 = new Sprite(x, y, pTexture1);
		// Only the first piece is a circle; the rest are boxes. All use the debris fixture, which
		// collides with walls, the floor, blocks and the player, but not with shadows.
		final Body body1 = PhysicsFactory.createCircleBody(mPhysicsWorld, face1, BodyType.DynamicBody, BODYS_FIXTURE_DEF);
		body1.setUserData(userData);
		this.mScene.getFirstChild().attachChild(face1);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face1, body1, true, true));
		
		// Engine timer in real seconds, so during slow motion the pieces vanish after barely
		// moving.
		getEngine().registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				final PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(face1);
				if (facePhysicsConnector != null) {
					mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
					mPhysicsWorld.destroyBody(body1);
				}
				mScene.getFirstChild().detachChild(face1);
			}
		}));
		
		final Sprite face2 = new Sprite(x + dx, y, pTexture2);
		final Body body2 = PhysicsFactory.createBoxBody(mPhysicsWorld, face2, BodyType.DynamicBody, BODYS_FIXTURE_DEF);
		body2.setUserData(userData);
		this.mScene.getFirstChild().attachChild(face2);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face2, body2, true, true));
		
		getEngine().registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				final PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(face2);
				if (facePhysicsConnector != null) {
					mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
					mPhysicsWorld.destroyBody(body2);
				}
				mScene.getFirstChild().detachChild(face2);
			}
		}));	
		
		final Sprite face3 = new Sprite(x, y + dy, pTexture3);
		final Body body3 = PhysicsFactory.createBoxBody(mPhysicsWorld, face3, BodyType.DynamicBody, BODYS_FIXTURE_DEF);
		body3.setUserData(userData);
		this.mScene.getFirstChild().attachChild(face3);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face3, body3, true, true));
		
		getEngine().registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				final PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(face3);
				if (facePhysicsConnector != null) {
					mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
					mPhysicsWorld.destroyBody(body3);
				}
				mScene.getFirstChild().detachChild(face3);
			}
		}));

		final Sprite face4 = new Sprite(x + dx, y + dy, pTexture4);
		final Body body4 = PhysicsFactory.createBoxBody(mPhysicsWorld, face4, BodyType.DynamicBody, BODYS_FIXTURE_DEF);
		body4.setUserData(userData);
		this.mScene.getFirstChild().attachChild(face4);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face4, body4, true, true));
		
		getEngine().registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				final PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(face4);
				if (facePhysicsConnector != null) {
					mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
					mPhysicsWorld.destroyBody(body4);
				}
				mScene.getFirstChild().detachChild(face4);
			}
		}));

		final Sprite face5 = new Sprite(x, 2*dy + y, pTexture5);
		final Body body5 = PhysicsFactory.createBoxBody(mPhysicsWorld, face5, BodyType.DynamicBody, BODYS_FIXTURE_DEF);
		body5.setUserData(userData);
		this.mScene.getFirstChild().attachChild(face5);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face5, body5, true, true));
		
		getEngine().registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				final PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(face5);
				if (facePhysicsConnector != null) {
					mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
					mPhysicsWorld.destroyBody(body5);
				}
				mScene.getFirstChild().detachChild(face5);
			}
		}));
		
		final Sprite face6 = new Sprite(x + dx, 2*dy + y, pTexture6);
		final Body body6 = PhysicsFactory.createBoxBody(mPhysicsWorld, face6, BodyType.DynamicBody, BODYS_FIXTURE_DEF);
		body6.setUserData(userData);
		this.mScene.getFirstChild().attachChild(face6);
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face6, body6, true, true));
		
		getEngine().registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {
			public void onTimePassed(final TimerHandler pTimerHandler) {
				final PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(face6);
				if (facePhysicsConnector != null) {
					mPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
					mPhysicsWorld.destroyBody(body6);
				}
				mScene.getFirstChild().detachChild(face6);
			}
		}));
	}

	private void loadSounds() {
		/* First we create a SoundManager. */
		SoundManager m = new SoundManager();

		/* Set the base path from which to load sounds from now on. */
		SoundFactory.setAssetBasePath("sfx/");

		// Each sound loads separately, so one failure does not stop the other. An error is logged
		// and the static field is left unchanged.
		try {
			HitSound = SoundFactory.createSoundFromAsset(m, this, "hit.ogg");
		} catch (final IOException e) {
			Debug.e(e.toString());
		}
		try {
			BombSound = SoundFactory.createSoundFromAsset(m, this, "bomb.ogg");
		} catch (final IOException e) {
			Debug.e(e.toString());
		}
	}
	/**
	 * Radial impulse. The blast point is converted to meters and maxDistance is compared in
	 * meters. A body 4 m away with maxDistance 10 gets strength 0.6 and force 30 (for maxForce
	 * 50).
	 */
	private void launchBomb(float x, float y, float maxForce, float maxDistance) {
		for (Body b : this.mPhysicsWorld.getBodies()) {
			
			Vector2 b2BlastPosition = new Vector2(x / PIXEL_TO_METER_RATIO_DEFAULT, y / PIXEL_TO_METER_RATIO_DEFAULT);
			Vector2 b2BodyPosition = new Vector2(b.getPosition().x, b.getPosition().y);
			Random random = new Random();
			float distance = getDistance(b2BodyPosition, b2BlastPosition);
			if (distance < maxDistance) {
				float strength = (maxDistance - distance) / maxDistance;
				float force = strength * maxForce;
				// The angle points from the body toward the blast; dividing by -1 flips the
				// impulse so that bodies are pushed away.
				float angle = (float) Math.atan2(b2BlastPosition.y - b2BodyPosition.y, b2BlastPosition.x - b2BodyPosition.x);
				// A random spin from -10 to 9. Box2D applies impulses only to dynamic bodies, so
				// static walls and kinematic blocks are unaffected.
				b.applyAngularImpulse(random.nextInt(20)-10, true);
				b.applyLinearImpulse(new Vector2((float) Math.cos(angle) * force / -1f, (float) Math.sin(angle) * force / -1f), b.getPosition(), true);
			}
		}
	}
	
	/**
	 * Left-pads for fixed-width display: 7 becomes four spaces and 7, 42 becomes two spaces and
	 * 42, and 100 or more is unpadded. A negative input returns an empty string.
	 */
	private String intToString(int x){
		String outPutString = "";
		
		if (x >= 0 && x < 10){
			outPutString = "    " + String.valueOf(x);
		}else if (x >= 10 && x < 100){
			outPutString =  "  " + String.valueOf(x);
		}else if (x >= 100 ){
			outPutString = String.valueOf(x);
		}
		return outPutString;
	}

	/**
	 * Affects only the background music and the HUD tile; sound effects are not touched. createHUD
	 * calls it on the UI thread.
	 */
	private void enableSound() {
		this.mMusic = true;
		this.backgroundMusic.play();
		this.mMenuSound.setCurrentTileIndex(0);
	}

	private void disableSound() {
		this.mMusic = false;
		this.backgroundMusic.pause();
		this.mMenuSound.setCurrentTileIndex(1);
	}
	
	/**
	 * Euclidean distance, in whatever units the two vectors share.
	 */
	private float getDistance(Vector2 src, Vector2 des) {
		return (float) Math.sqrt((des.x - src.x) * (des.x - src.x) + (des.y - src.y) * (des.y - src.y));
	}
	
	/**
	 * Mud spray with zero starting velocity and 400 px/s² of downward acceleration. Particles
	 * shrink, live 1 s and fade over their last 0.3 s. Spawning is controlled by the frame handler
	 * and mudTime.
	 */
	public void initPSystem() {

		ppe = new PointParticleEmitter(0, 0);
		particleSystem = new ParticleSystem(ppe,
				20, 20, 50,
				this.mParticleMudTextureRegion);

		initialv = new VelocityInitializer(0, 0, 0, 0);
		particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		particleSystem.addParticleInitializer(initialv);
		particleSystem.addParticleInitializer(new AccelerationInitializer(0, 400));
		particleSystem.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));

		particleSystem.addParticleModifier(new ScaleModifier(0.8f, 0.4f, 0.0f, 1.0f));
		particleSystem.addParticleModifier(new ExpireModifier(1f));
		particleSystem.addParticleModifier(new AlphaModifier(1.0f, 0.0f, 0.7f, 1.0f));

		this.mScene.getLastChild().attachChild(particleSystem);
	}

	/**
	 * Hides the sprite but keeps its body, so resetPlayerPosition can later move it back. The
	 * debris and the blast are created on the update thread.
	 */
	private void killPlayer() {
		
		runOnUpdateThread(new Runnable() {
		    public void run() {
		    	mPlayer.setVisible(false);
		    	addExplodeObject(mPlayer.getX(), mPlayer.getY(), mE1TextureRegion, mE2TextureRegion, mE3TextureRegion, mE4TextureRegion, mE5TextureRegion, mE6TextureRegion);
				launchBomb(mPlayer.getX() + 10, mPlayer.getY() + 20, 50, 10);
		    }
		});
	}

	private void resetPlayerPosition(float pX, float pY) {
		// Converts pixels to meters and moves the body with its angle set to 0; the body's
		// velocity is left as it was. The connector then moves the sprite, which is made visible
		// again.
		if (mPlayerBody != null) {
			Vector2 vector = Vector2Pool.obtain(pX / PIXEL_TO_METER_RATIO_DEFAULT, pY / PIXEL_TO_METER_RATIO_DEFAULT);
			mPlayerBody.setTransform(vector, 0);
			Vector2Pool.recycle(vector);
			mPlayer.setVisible(true);
		}
	}

}
