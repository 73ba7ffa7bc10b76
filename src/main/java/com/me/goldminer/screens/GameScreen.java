/*
 * Runs the main play screen of a hook-and-rope mining game. Each frame, render dispatches on
 * curStep to an update/present pair, then acts and draws the scene2d stage and advances the shared
 * TweenManager. While the game is running, the hook state machine in updateRunning swings, extends
 * and reels the rope, pulls GameObjects out of gameObjects and scores them through valueCallBack's
 * tween. initLevel builds each level from a Tiled map, grouping the cells of its "Object" layer
 * into whole multi-tile objects. The UI groups report button presses through Runnables, which
 * reset score, level and step and then switch screens. show must run before the first render,
 * because it fetches every texture, sound and UI group.
 */
package com.me.goldminer.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TiledMapTileSets;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.me.goldminer.Assets;
import com.me.goldminer.GoldMiner;
import com.me.goldminer.items.Bomb;
import com.me.goldminer.items.Book;
import com.me.goldminer.items.Bottle;
import com.me.goldminer.items.Item;
import com.me.goldminer.items.Leaf;
import com.me.goldminer.items.Secret;
import com.me.goldminer.loaders.MapProperties;
import com.me.goldminer.loaders.MapProperty;
import com.me.goldminer.objects.DynamicAnimation;
import com.me.goldminer.objects.GameObject;
import com.me.goldminer.objects.Gold;
import com.me.goldminer.objects.Rock;
import com.me.goldminer.objects.TNT;
import com.me.goldminer.screens.groups.OverUI;
import com.me.goldminer.screens.groups.PassLevelUI;
import com.me.goldminer.screens.groups.PauseUI;
import com.me.goldminer.screens.groups.RunningUI;
import com.me.goldminer.screens.groups.WinUI;
import com.me.goldminer.tweenengine.ActorAccessor;

import java.util.ArrayList;

public class GameScreen implements MyScreen, InputProcessor
{

	/**
	 * Values of curStep and preStep; render switches on curStep every frame, and setGameStep keeps
	 * the previous value in preStep.
	 */
	public static final int GAME_READY = 0;
	public static final int GAME_RUNNING = 1;
	public static final int GAME_PAUSED = 2;
	public static final int GAME_LEVEL_END = 3;
	public static final int GAME_OVER = 4;
	public static final int GAME_LEVEL_PASS = 5;
	
	/**
	 * Hook states advanced by updateRunning. touchDown starts a throw only from HOOK_OSCILLATE,
	 * and drawLayer2 draws no hook in the two NO_HOOK states.
	 */
	public static final int HOOK_OSCILLATE=0;
	public static final int HOOK_GO=1;
	public static final int HOOK_BACK=2;
	public static final int HOOK_COLLECT=3;
	public static final int HOOK_DELAY=4;
	public static final int HOOK_HELD=5;
	public static final int NO_HOOK_BACK=6;
	public static final int NO_HOOK_OSCILLATE=7;
	
	public static final float PI2=2*(float)Math.PI;
	
	/**
	 * Rope length bounds in world units: a throw grows the rope up to ROPE_MAX, and every reeling
	 * state ends once it is back at ROPE_MIN.
	 */
	static final int ROPE_MIN=10;
	static final int ROPE_MAX=540;

	/**
	 * Virtual size used by the stage and camera, the framebuffer and the shaders' resolution
	 * uniforms.
	 */
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;
	
	/**
	 * Preference keys for stored item counts; index i is shared by items, itemCounts, itemObjects
	 * and the cases of useItem, so the order here fixes which button maps to which effect.
	 */
	public static final String[] ITEM_NAMES={"Bomb","Leaf","SecretPac","RocksBook","StrengthBottle"};
	/**
	 * Countdown start in seconds, written into timeLeft when the 3-2-1 intro finishes.
	 */
	public static final int SECONDS_PER_LEVEL=45;
	
	private MapProperties mapProperties = null;
	private OrthographicCamera camera;
	private Stage stage;
	public GoldMiner game;
	private SpriteBatch batch;
	private Image items[] = new Image[5];

	/**
	 * One label inside a transform-enabled table, reused for both the ready countdown digits and
	 * the flying catch value; setTransform(true) in initInterfaces is what lets the scale tweens
	 * take effect.
	 */
	private Label collectedValue = null;
	private Table valueWrapper = null;
	//Backgrounds
	private Texture lowerBG = null;
	private Texture upperBG = null;

	private Texture dollarSign = null;
	private Texture clock = null;
	private Texture closed_Hook = null;
	private Texture opened_Hook = null;
	private Texture rope = null;
	private Texture man = null;
	private Texture goal = null;
	private Texture map = null;
	private Texture en_map = null;
	private DynamicAnimation manAnt = null;
	private ShaderProgram defaultShader,ambientShader,lightShader,finalShader;	
	//Characters
	public Texture diamond = null;
	public Texture mouse = null;
	public Texture diamondMouse = null;
	public Texture rat = null;
	public Texture bigGold = null;
	public Texture smallGold = null;
	public Texture mediumGold = null;
	public Texture bone = null;
	public Texture skeleton = null;
	public Texture skull = null;
	public Texture tnt = null;
	public Texture smallRock = null;
	public Texture bigRock = null;
	public Texture moneyBag;
	
	
	public Animation smallExplosion = null;
	public BitmapFont font = null;
	
	/**
	 * Starting at GAME_LEVEL_END with preStep GAME_OVER makes the first updateLevelEnd pass its
	 * preStep check and begin loading level assets.
	 */
	private int curStep = GAME_LEVEL_END;
	private int preStep = GAME_OVER;
	/**
	 * Seconds left on the level clock, counted down in updateRunning and clamped at 0; updateReady
	 * also treats exactly 0 as the signal to build the countdown, so transitions into GAME_READY
	 * rely on it being 0.
	 */
	private float timeLeft = 0;
		
	private float ropeLength = ROPE_MIN;
	private float curHookAngle = 0;
	/**
	 * Swing phase saved at the moment of a throw and restored when the rope returns, so the swing
	 * resumes where it left off instead of restarting from angle 0.
	 */
	private float lastHookTime = 0;
	private float noHookTime = 0;
	
	/**
	 * Time spent in the current hook state, reset on each transition; the reeling states also use
	 * it as speed, stepping the rope by 10*hookTime per frame, so after 0.5 s in HOOK_BACK the
	 * rope shortens 5 units each frame and keeps accelerating.
	 */
	private float hookTime = 0;
	/**
	 * Drives the man's animation frame; only HOOK_COLLECT advances it, so he animates only while
	 * reeling a catch in.
	 */
	private float rotateTime=0;
	
	private int hookStatus = HOOK_OSCILLATE;
	/**
	 * Replaced with (400, 394) in initTextures; that point is the rope's pivot in drawLayer2.
	 */
	private Vector2 anchorPoint = new Vector2();
	private Rectangle hookBound = new Rectangle(0, 0, 37, 22);

	/**
	 * Live list of level objects. HOOK_GO removes a caught object from it, and objects reporting
	 * status 4 are removed after their update.
	 */
	private ArrayList<GameObject> gameObjects = new ArrayList<GameObject>();
	/**
	 * Object currently on the hook. It is out of gameObjects while carried, drawn separately in
	 * drawLayer2, and cleared one second after it reaches the top.
	 */
	private GameObject collectedObject = null;
	/**
	 * When true, updateLevelEnd queues a level asset load and leaves for the loading screen; when
	 * false, it builds the level directly.
	 */
	private boolean needLevelLoad=true;
	private boolean firstCreated = true;
	/**
	 * Set by level transitions so that updateLevelEnd builds a level even when preStep is not
	 * GAME_OVER; initLevel clears it.
	 */
	private boolean initGame = true;
	private Vector3 touch = new Vector3();
	private int totalScore = 0;
	private int targetScore=0;
	public int levelScore = 0;
	/**
	 * Per-item stock, re-read from preferences in show and written back in itemCallBack each time
	 * an item is spent.
	 */
	public int itemCounts[] = new int[5];
	private Texture light;
	public static final float zSpeed = 15f;
	public float zAngle;
	/**
	 * Ambient values pushed into ambientShader and finalShader as one vec4 uniform in
	 * initTextures.
	 */
	public static final Vector3 ambientColor = new Vector3(0, 0, 0);
	public static final float ambientIntensity = 0.7f;
	/**
	 * Offscreen target for the moving light in NightAndLight levels; drawLayer1 binds its color
	 * texture to unit 1, the unit that initTextures assigns to u_lightmap.
	 */
	private FrameBuffer fbo;
	/**
	 * Active item effects; a slot is non-null while its effect runs and is set back to null when
	 * the item reports status 2. A non-null slot blocks reuse in itemCallBack and changes hook
	 * behaviour: slot 2 skips rocks and slot 4 fixes the reel speed.
	 */
	public Item itemObjects[] = new Item[5];
	private TweenManager tweenManager;
	private InputMultiplexer multiplexer;
	private WinUI winnerUI;
	/**
	 * Position and size of the wandering light; it moves along lightAngle, given in degrees.
	 */
	private Rectangle lightBounds=new Rectangle(250, 90, 300, 300);
	private float lightAngle=360;

	private Sound addScore, eatgold1, eatgold2, ping, eatrock, dropbrace;
	public Sound boom;
	private Music win, gameMusic, over, music, passlevel, timeWarning;
	private RunningUI runningUI;
	private PauseUI pauseUI;
	private OverUI overUI;
	private PassLevelUI passLevelUI;
	private ShapeRenderer renderer;
	private Skin uiskin;
	/**
	 * These shader sources are read when the field initializers run, so the files must be readable
	 * by the time GameScreen is constructed, well before show compiles them.
	 */
	final String vertexShader = Gdx.files.internal("data/shaders/vertexShader.glsl").readString();
	final String defaultPixelShader = Gdx.files.internal("data/shaders/defaultPixelShader.glsl").readString();
	final String ambientPixelShader = Gdx.files.internal("data/shaders/ambientPixelShader.glsl").readString();
	final String lightPixelShader = Gdx.files.internal("data/shaders/lightPixelShader.glsl").readString();
	final String finalPixelShader = Gdx.files.internal("data/shaders/pixelShader.glsl").readString();
	
	private MyScreen backScreen;
	private MyScreen toScreen;
	
	/**
	 * Builds only the stage, camera, batches and tween manager; assets are fetched later, in show.
	 * The multiplexer gives this screen touches first and the stage second, and because touchDown
	 * here always returns false, the stage still receives every touch.
	 */
	public GameScreen(GoldMiner game)
	{
		this.game = game;

		stage = new Stage(WIDTH, HEIGHT, false);
		camera = new OrthographicCamera(WIDTH, HEIGHT);
		camera.position.set(WIDTH / 2f, HEIGHT / 2f, 0f);
	
		batch = new SpriteBatch();		
		
		renderer = new ShapeRenderer();
		tweenManager = new TweenManager();
		multiplexer = new InputMultiplexer(this);  
		multiplexer.addProcessor(stage);
		
	}

	/**
	 * The world is drawn first, then the stage UI, then presentWithUI draws the item counts on top
	 * of the item button images; tweens are stepped after the step update, so a tween started this
	 * frame first advances in the same frame.
	 */
	@Override
	public void render(float delta)
	{
		
		// Both batches must get the camera matrix before any present method begins drawing.
		camera.update();		
		batch.setProjectionMatrix(camera.combined);
		renderer.setProjectionMatrix(camera.combined);
		switch(curStep){
		case GAME_READY:
			updateReady(delta);
			presentReady(delta);
			break;
		case GAME_RUNNING:
			updateRunning(delta);
			presentRunning(delta);
			break;
		case GAME_PAUSED:
			updatePaused(delta);
			presentPaused(delta);
			break;
		case GAME_LEVEL_END:
			updateLevelEnd(delta);
			presentLevelEnd(delta);
			break;
		case GAME_OVER:
			updateOver(delta);
			presentOver(delta);
			break;
		case GAME_LEVEL_PASS:
			updateLevelPass(delta);
			presentLevelPass(delta);
			break;
		}
		
		
		stage.act(delta);
		tweenManager.update(delta);
		
		stage.draw();
		presentWithUI(delta);
	}

	
	
	/**
	 * Pauses the current track, then picks one for curStep, so it must be called after
	 * setGameStep. GAME_READY and GAME_LEVEL_PASS with level 35 are the uneven cases: GAME_READY
	 * has no case, so the last selected track is resumed; level 35 is the final level and gets the
	 * win track.
	 */
	private void selectMusic(){
		if(music != null){
			music.pause();
		}
		switch(curStep){
		case GAME_RUNNING:
			music = gameMusic;
			break;
		case GAME_LEVEL_PASS:
			if(game.getAssets().getLevel() == 35){
				music = win;
			}else{
				music = passlevel;
			}
			break;
		case GAME_LEVEL_END:
			music = null;
			break;
		case GAME_PAUSED:
			music = null;
			break;
		case GAME_OVER:
			music = over;
			break;
		}
		if(music != null){
			music.play();
		}
	}
	
	@Override
	public void resize(int width, int height)
	{

	}

	

	/**
	 * The first call fetches all assets and builds the UI; later calls only re-attach runningUI if
	 * it has no parent. Every call retracts the rope, clears any carried object and reloads item
	 * counts from preferences, so counts stored while another screen was active show up here.
	 */
	@Override
	public void show()
	{
		
		if (firstCreated)
		{
			initTextures();
			initInterfaces();
			initAudio();
			
			firstCreated = false;
		}else{
			
			if(runningUI.getParent() == null){
				runningUI.show(stage.getRoot());
			}
		}

		hookStatus = HOOK_OSCILLATE;
		collectedObject=null;
		ropeLength=ROPE_MIN;
		Gdx.input.setInputProcessor(multiplexer);
		
		for(int i=0; i<items.length; i++){
			String name = ITEM_NAMES[i];
			itemCounts[i] = game.getAssets().getInteger(name, 0);
		}
		selectMusic();
		game.iFunctions.hideAdView(0);
	}

	/**
	 * Besides silencing audio, this tells the game which screen to return to, through
	 * setScreenBeforePause.
	 */
	@Override
	public void hide()
	{	
		if(music != null){
			music.pause();
		}
		timeWarning.pause();
		game.iFunctions.showAdView(0, 0);
		game.setScreenBeforePause(this);
	}

	@Override
	public void pause()
	{
		if(music != null){
			music.pause();
		}
		timeWarning.pause();
	}

	/**
	 * Restarts the track that fits the current step, rather than whatever played before pause.
	 */
	@Override
	public void resume()
	{
		selectMusic();
	}

	@Override
	public void dispose()
	{
		batch.dispose();
		renderer.dispose();
		stage.dispose();
		// The light, its shaders and fbo are made on the first show.
		if (fbo != null) {
			fbo.dispose();
			light.dispose();
			defaultShader.dispose();
			ambientShader.dispose();
			lightShader.dispose();
			finalShader.dispose();
		}
	}

	@Override
	public void setToScreen(MyScreen screen)
	{
		this.toScreen = screen;

	}

	@Override
	public void setBackScreen(MyScreen screen)
	{
		this.backScreen = screen;
	}

	@Override
	public MyScreen getToScreen()
	{
		return toScreen;
	}

	@Override
	public MyScreen getBackScreen()
	{
		return backScreen;
	}

	

	/**
	 * Pulls every texture from the game's AssetManager, whose get throws if an asset is not
	 * loaded, so these files must be loaded before show first runs. It then compiles the lighting
	 * shaders and sets their constant uniforms.
	 */
	private void initTextures()
	{
		anchorPoint=new Vector2(400, 394);
		lowerBG=game.getAssetManager().get("data/GameScreen/BG/LowerBG1.jpg",Texture.class);
		upperBG=game.getAssetManager().get("data/GameScreen/BG/UpperBG.jpg",Texture.class);
		dollarSign=game.getAssetManager().get("data/GameScreen/FG/$.png",Texture.class);
		clock=game.getAssetManager().get("data/GameScreen/FG/Clock.png",Texture.class);
		game.getAssetManager().get("data/GameScreen/FG/Hook.png",Texture.class);
		rope=game.getAssetManager().get("data/GameScreen/FG/Rope.png",Texture.class);
		man=game.getAssetManager().get("data/Characters/Man.png",Texture.class);
		// Six 125x122 frames in one row of the sheet, at x = 0, 125, 250, 375, 500 and 625.
		manAnt=new DynamicAnimation(0.1f, new TextureRegion(man,0,0,125,122),new TextureRegion(man,125,0,125,122),
				new TextureRegion(man,250,0,125,122),new TextureRegion(man,375,0,125,122),new TextureRegion(man,500,0,125,122),
				new TextureRegion(man,625,0,125,122));
		manAnt.setPlayMode(Animation.LOOP);
		goal=game.getAssetManager().get("data/GameScreen/FG/Goal.png",Texture.class);
		map=game.getAssetManager().get("data/GameScreen/FG/Map.png",Texture.class);
		en_map=game.getAssetManager().get("data/GameScreen/FG/EnMap.png",Texture.class);
		moneyBag=game.getAssetManager().get("data/GameScreen/MoneyBag.png",Texture.class);
		mouse=game.getAssetManager().get("data/Characters/Mouse.png",Texture.class);
		rat=game.getAssetManager().get("data/Characters/Rat.png",Texture.class);
		diamondMouse=game.getAssetManager().get("data/Characters/DiamondMouse.png",Texture.class);
		diamond=game.getAssetManager().get("data/GameScreen/Diamond.png",Texture.class);
		smallGold=game.getAssetManager().get("data/Characters/SmallGold.png",Texture.class);
		bigGold=game.getAssetManager().get("data/Characters/BigGold.png",Texture.class);
		mediumGold=game.getAssetManager().get("data/Characters/MediumGold.png",Texture.class);
		skeleton=game.getAssetManager().get("data/GameScreen/Skeleton.png",Texture.class);
		skull=game.getAssetManager().get("data/GameScreen/Skull.png",Texture.class);
		bone=game.getAssetManager().get("data/GameScreen/Bone.png",Texture.class);
		tnt=game.getAssetManager().get("data/GameScreen/TNT.png",Texture.class);
		smallRock=game.getAssetManager().get("data/GameScreen/SmallRock.png",Texture.class);
		bigRock=game.getAssetManager().get("data/GameScreen/BigRock.png",Texture.class);
		
		opened_Hook=game.getAssetManager().get("data/GameScreen/FG/OpenedHook.png",Texture.class);		
		closed_Hook=game.getAssetManager().get("data/GameScreen/FG/ClosedHook.png",Texture.class);
		
		// The hook's collision box takes the open-hook texture's size, replacing the 37x22
		// default.
		hookBound = new Rectangle(0, 0, opened_Hook.getWidth(), opened_Hook.getHeight());
		
		Texture texture = game.getAssetManager().get("data/GameScreen/FG/SmallExplosion.png", Texture.class);	
		// Five 99x118 explosion frames in one row, 0.1 s each.
		smallExplosion=new Animation(0.1f, new TextureRegion(texture,0,0,99,118),
				new TextureRegion(texture,99,0,99,118),new TextureRegion(texture,198,0,99,118),
				new TextureRegion(texture,297,0,99,118),new TextureRegion(texture,396,0,99,118));
		font = game.getAssetManager().get("data/GameScreen/FG/font.fnt", BitmapFont.class);
		uiskin = game.getAssetManager().get("data/GameScreen/FG/uiskin.json", Skin.class);
		
		//Testing shader
		ShaderProgram.pedantic = false ;

		light = new Texture("data/shaders/light.png");
		defaultShader = new ShaderProgram(vertexShader, defaultPixelShader);
		ambientShader = new ShaderProgram(vertexShader, ambientPixelShader);
		lightShader = new ShaderProgram(vertexShader, lightPixelShader);
		finalShader = new ShaderProgram(vertexShader, finalPixelShader);


		ambientShader.begin();
		ambientShader.setUniformf("ambientColor", ambientColor.x, ambientColor.y, ambientColor.z, ambientIntensity);
		ambientShader.end();

		lightShader.begin();
		// Sampler u_lightmap reads texture unit 1, matching fbo.getColorBufferTexture().bind(1) in
		// drawLayer1.
		lightShader.setUniformi("u_lightmap", 1);
		lightShader.end();

		finalShader.begin();
		finalShader.setUniformi("u_lightmap", 1);
		finalShader.setUniformf("ambientColor", ambientColor.x, ambientColor.y, ambientColor.z, ambientIntensity);
		finalShader.end();

		fbo = new FrameBuffer(Pixmap.Format.RGBA8888, WIDTH, HEIGHT, false);

		lightShader.begin();
		lightShader.setUniformf("resolution", WIDTH, HEIGHT);
		lightShader.end();
		finalShader.begin();
		finalShader.setUniformf("resolution", WIDTH, HEIGHT);
		finalShader.end();

		System.out.println(vertexShader);
		System.out.println(defaultShader.getLog() + " 1 ");
		// Replaces the compiled defaultShader with SpriteBatch's built-in one, so drawLayer1's
		// light pass uses the built-in shader rather than defaultPixelShader.
		defaultShader = SpriteBatch.createDefaultShader();
		System.out.println(defaultShader.getLog() + "0 ");
	}

	/**
	 * Fetches sounds and music from the AssetManager; every Music track is set to loop, so
	 * selectMusic and pause are what stop them.
	 */
	private void initAudio()
	{
		addScore = game.getAssetManager().get("data/Audio/AddScore.mp3", Sound.class);
		boom = game.getAssetManager().get("data/Audio/Boom.mp3", Sound.class);
		dropbrace = game.getAssetManager().get("data/Audio/DropBrace.mp3", Sound.class);
		eatgold1 = game.getAssetManager().get("data/Audio/EatGold1.mp3", Sound.class);
		eatgold2 = game.getAssetManager().get("data/Audio/EatGold2.mp3", Sound.class);
		eatrock = game.getAssetManager().get("data/Audio/EatRock.mp3", Sound.class);
		ping = game.getAssetManager().get("data/Audio/Ping.mp3", Sound.class);
		passlevel = game.getAssetManager().get("data/Audio/PassLevel.mp3", Music.class);	
		passlevel.setLooping(true);
		win = game.getAssetManager().get("data/Audio/Win.mp3", Music.class);
		win.setLooping(true);
		over = game.getAssetManager().get("data/Audio/Over.mp3", Music.class);	
		over.setLooping(true);
		timeWarning = game.getAssetManager().get("data/Audio/TimeWarning.mp3", Music.class);
		timeWarning.setLooping(true);
		gameMusic = game.getAssetManager().get("data/Audio/Game.mp3", Music.class);
		gameMusic.setLooping(true);
	}
	
	/**
	 * Resume returns to GAME_RUNNING. Quit resets score and level, and its two setGameStep calls
	 * leave preStep at GAME_OVER, the value updateLevelEnd checks. Both are posted with
	 * postRunnable so they run on the render thread at the next frame, after the current stage
	 * event has finished.
	 */
	private void initPauseUI(){
		pauseUI = new PauseUI(this, new Runnable() {
			
			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						setGameStep(GAME_RUNNING);
						selectMusic();
						runningUI.show(stage.getRoot());
					}
				});
			}
		},new Runnable() {
			
			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						game.getAssets().deleteItems();	
						totalScore=0;
						levelScore = 0;
						game.getAssets().setLevel(1);
						timeLeft=0;
						setGameStep(GAME_OVER);
						setGameStep(GAME_LEVEL_END);
						
						//menu
						game.setScreen(game.getMenuScreen());
					}
				});
			}
		});
	}
	
	/**
	 * Wires the shop, pause and advance-level buttons. The third action runs straight away instead
	 * of being posted; on level 35 it shows the win flow, and otherwise it advances the level
	 * without adding levelScore to totalScore.
	 */
	private void initRunningUI(){
		runningUI = new RunningUI(this, new Runnable() {//shop
			
			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						game.setScreen(game.getShopScreen());
					
					}
				});
			}
		}, new Runnable() {//pause
			
			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						game.iFunctions.showAdView(0, 0);
						pauseUI.show(stage.getRoot());
						setGameStep(GAME_PAUSED);
						selectMusic();
					
					}
				});
			}
		}, new Runnable() {
			
			@Override
			public void run() {
				if(game.getAssets().getLevel() == 35){
					levelPassCallback();
				}else{

					// GAME_LEVEL_END with initGame and needLevelLoad set means that, when this
					// screen is shown again, updateLevelEnd first queues the next level's assets
					// and then builds it.
					runningUI.setTouchable(Touchable.enabled);
					timeLeft = 0;
					initGame = true;
					setGameStep(GAME_LEVEL_END);
					game.getAssets().setLevel(game.getAssets().getLevel()+1);
					game.setScreen(game.getShopScreen());
					needLevelLoad = true;

				}
				
			}
		});		
		
		
	}
	
	/**
	 * The share action posts a wall message containing the current total; the continue action
	 * banks levelScore into totalScore before advancing, the only place that score is carried
	 * over.
	 */
	private void initPassLevelUI(){
		passLevelUI = new PassLevelUI(this, new Runnable() {//wall pass levelEnd
			
			@Override
			public void run() {		
				//post o day
				game.iFunctions.postWallDialog("Tôi vừa được "+(totalScore+levelScore)+" điểm", "Chơi thử đi",
						" ", GoldMiner.iconLink, GoldMiner.downloadLink, null, null, null, null);
				
			}
		}, new Runnable() {
			
			@Override
			public void run() {
				totalScore+=levelScore;
				runningUI.setTouchable(Touchable.enabled);
				timeLeft = 0;
				initGame = true;
				setGameStep(GAME_LEVEL_END);
				game.getAssets().setLevel(game.getAssets().getLevel()+1);
				game.setScreen(game.getShopScreen());
				needLevelLoad = true;
			}
		});
	}
	
	/**
	 * Four actions: restart from level 1 through the shop, retry the current level through the
	 * shop while keeping totalScore, return to the menu with a full reset, and share. Each leaves
	 * preStep at GAME_OVER so the next level is rebuilt.
	 */
	private void initOverUI(){
		overUI = new OverUI(this, new Runnable() {//OK after over game -> shop
			
			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {

						
						game.getAssets().deleteItems();	
						levelScore = 0;
						totalScore = 0;
						game.getAssets().setLevel(1);
						setGameStep(GAME_OVER);
						setGameStep(GAME_LEVEL_END);
						
						//shop
						game.setScreen(game.getShopScreen());
						needLevelLoad = true;

					}
				});
			}
		}, new Runnable() {//continue the level after over game ->shop
			
			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {

						//shop;
						levelScore = 0;
						// Writes back the same level number, so the retry reloads the level just
						// lost.
						game.getAssets().setLevel(game.getAssets().getLevel());
						setGameStep(GAME_OVER);
						setGameStep(GAME_LEVEL_END);
						game.setScreen(game.getShopScreen());
						needLevelLoad = true;	
					}
				});
			}
		}, new Runnable() {//menu

			@Override
			public void run() 
			{
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {	
		                
						// A second postRunnable inside the first pushes the reset and menu switch
						// one frame further back.
						Gdx.app.postRunnable(new Runnable() {
		                	
		                	@Override
		                	public void run() {
		                		game.getAssets().deleteItems();	
		                		totalScore=0;
								levelScore = 0;
		        				game.getAssets().setLevel(1);
		        				timeLeft=0;
		            			setGameStep(GAME_OVER);
		            			setGameStep(GAME_LEVEL_END);
		            			
		                        game.setScreen(game.getMenuScreen());		              			                        
		                	}		
		                });
		               
					}
				});
			}
		}, new Runnable() {//wall
			
			@Override
			public void run() {
				game.iFunctions.postWallDialog("Tôi vừa được "+(totalScore+levelScore)+" điểm", "Chơi thử đi",
						" ", GoldMiner.iconLink, GoldMiner.downloadLink, null, null, null, null);
			}
		});
	}
	
	/**
	 * Builds five 49x49 buttons on the top band at y 376, spaced 54 apart from x 464 to 680. Each
	 * origin is centred so the scale pulse in itemCallBack grows from the middle, and touchDown
	 * returns true because a scene2d listener only receives touchUp after claiming touchDown.
	 */
	private void initItemsUI(){
		
		//Items
		items[0]=new Image(game.getAssetManager().get("data/GameScreen/FG/Bomb.png",Texture.class));
		items[0].setBounds(464, 376, 49, 49);
		items[0].setOrigin(items[0].getWidth()/2, items[0].getHeight()/2);
		
		//Tạo ra các sự kiện lắng nghe
		items[0].addListener(new InputListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer,int button) {
				return true;
			}
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				itemCallBack(0);
			}
		});
		
		items[0].layout();
		runningUI.addActor(items[0]);
		items[1]=new Image(game.getAssetManager().get("data/GameScreen/FG/Leaf.png",Texture.class));
		items[1].setBounds(518, 376, 49, 49);
		items[1].setOrigin(items[1].getWidth()/2, items[1].getHeight()/2);
		
		//Tạo ra các sự kiện lắng nghe
		items[1].addListener(new InputListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer,int button) {
				return true;
			}
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				itemCallBack(1);
			}
		});
		
		items[1].layout();
		runningUI.addActor(items[1]);
		items[2]=new Image(game.getAssetManager().get("data/GameScreen/FG/SecretPac.png",Texture.class));
		items[2].setBounds(572, 376, 49, 49);
		items[2].setOrigin(items[2].getWidth()/2, items[2].getHeight()/2);
		
		//Tạo ra các sự kiện lắng nghe
		items[2].addListener(new InputListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer,int button) {
				return true;
			}
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				itemCallBack(2);
			}
		});
		
		items[2].layout();
		runningUI.addActor(items[2]);
		items[3]=new Image(game.getAssetManager().get("data/GameScreen/FG/RocksBook.png",Texture.class));
		items[3].setBounds(626, 376, 49, 49);
		items[3].setOrigin(items[3].getWidth()/2, items[3].getHeight()/2);
		
		//Tạo ra các sự kiện lắng nghe
		items[3].addListener(new InputListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer,int button) {
				return true;
			}
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				itemCallBack(3);
			}
		});
		
		items[3].layout();
		runningUI.addActor(items[3]);
		items[4]=new Image(game.getAssetManager().get("data/GameScreen/FG/StrengthBottle.png",Texture.class));
		items[4].setBounds(680, 376, 49, 49);
		items[4].setOrigin(items[4].getWidth()/2, items[4].getHeight()/2);
		
		//Tạo ra các sự kiện lắng nghe
		items[4].addListener(new InputListener() {
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer,int button) {
				return true;
			}
			public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
				itemCallBack(4);
			}
		});
		items[4].layout();
		runningUI.addActor(items[4]);
	}
	/**
	 * The first action shares the score like the other panels. The second restarts at level 1 through the shop with
	 * totalScore at 0. The third resets everything and returns to the menu.
	 */
	private void initWinnerUI(){
		winnerUI = new WinUI(this, new Runnable() {
			
			@Override
			public void run() {
				game.iFunctions.postWallDialog("Tôi vừa được "+(totalScore+levelScore)+" điểm", "Chơi thử đi",
						" ", GoldMiner.iconLink, GoldMiner.downloadLink, null, null, null, null);
			}
		}, new Runnable() {
			
			@Override
			public void run() {
				game.getAssets().deleteItems();
				runningUI.setTouchable(Touchable.enabled);
				totalScore = 0;
				timeLeft = 0;
				initGame = true;
				setGameStep(GAME_LEVEL_END);
			
				game.getAssets().setLevel(1);
				game.setScreen(game.getShopScreen());
				needLevelLoad = true;
			}
		}, new Runnable() {//menu
			
			@Override
			public void run() {
				game.getAssets().deleteItems();
				runningUI.setTouchable(Touchable.enabled);
        		totalScore=0;
				levelScore = 0;
				game.getAssets().setLevel(1);
				timeLeft=0;
    			setGameStep(GAME_OVER);
    			setGameStep(GAME_LEVEL_END);
    			
                game.setScreen(game.getMenuScreen());
				
			}
		});		
	}
	/**
	 * Registering the Actor accessor has to come before any Tween on an actor starts. runningUI
	 * must exist before initItemsUI adds the buttons to it.
	 */
	private void initInterfaces(){
		
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		initPassLevelUI();
		initOverUI();
		initRunningUI();
		initPauseUI();
		initItemsUI();
		initWinnerUI();
		
		collectedValue=new Label("0 $", uiskin);
		
		valueWrapper  = new Table();
		valueWrapper.addActor(collectedValue);
		
		valueWrapper.setVisible(false);
		valueWrapper.setTransform(true);
		
		stage.addActor(valueWrapper);
		
	}

	
	/**
	 * Builds the countdown only on the frame where timeLeft is 0, then adds delta so later
	 * frames skip it. Each digit scales from 10 down to 1 while fading in over 1 s, about 3 s in
	 * total. The end callback hides the label, sets the clock to 45 s and enters GAME_RUNNING.
	 */
	private void updateReady(float delta){
			
			if(timeLeft == 0){
				System.out.println("cai dat xong");
				timeLeft += delta;
				collectedValue.setText("3");	
				valueWrapper.pack();
				
				// Centres the label on (400, 240), the middle of the 800x480 view.
				valueWrapper.setBounds(400 - collectedValue.getPrefWidth()/2,
	                    240 - collectedValue.getPrefHeight()/2,
	                    collectedValue.getPrefWidth(), collectedValue.getPrefHeight());
				
				valueWrapper.setVisible(true);
				
				// 3-2-1 countdown
				Timeline
				.createSequence()
				.push(Tween.set(valueWrapper, ActorAccessor.CENTER_XY).target(400, 240))
				.push(Tween.call(new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						System.out.println(valueWrapper.isVisible());
						valueWrapper.setScale(10, 10);
						valueWrapper.setColor(1, 1, 1, 0);						
						valueWrapper.setOrigin(collectedValue.getPrefWidth()/2, collectedValue.getPrefHeight()/2);
					}
				}))
				.beginParallel()
				.push(Tween.to(valueWrapper, ActorAccessor.SCALE_XY, 1f).target(1, 1).ease(Quad.INOUT))
				.push(Tween.to(valueWrapper, ActorAccessor.ALPHA, 1f).target(1).ease(Quad.INOUT))
				.end()
				.push(Tween.call(new TweenCallback() {					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						collectedValue.setText("2");	
						valueWrapper.pack();
						valueWrapper.setScale(10, 10);
						valueWrapper.setColor(1, 1, 1, 0);						
						valueWrapper.setOrigin(collectedValue.getPrefWidth()/2, collectedValue.getPrefHeight()/2);
					}
				}))
				.beginParallel() 
				.push(Tween.to(valueWrapper, ActorAccessor.SCALE_XY, 1f).target(1, 1).ease(Quad.INOUT))
				.push(Tween.to(valueWrapper, ActorAccessor.ALPHA, 1f).target(1).ease(Quad.INOUT))
				.end()
				.push(Tween.call(new TweenCallback() {					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						collectedValue.setText("1");	
						valueWrapper.pack();
						valueWrapper.setScale(10, 10);
						valueWrapper.setColor(1, 1, 1, 0);						
						valueWrapper.setOrigin(collectedValue.getPrefWidth()/2, collectedValue.getPrefHeight()/2);
					}
				}))
				.beginParallel()
				.push(Tween.to(valueWrapper, ActorAccessor.SCALE_XY, 1f).target(1, 1).ease(Quad.INOUT))
				.push(Tween.to(valueWrapper, ActorAccessor.ALPHA, 1f).target(1).ease(Quad.INOUT))
				.end()
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) 
                    {
                       valueWrapper.setVisible(false); 
                       valueWrapper.setScale(1, 1);
                       valueWrapper.setColor(1, 1, 1, 1);	
                       setGameStep(GAME_RUNNING);
                       runningUI.setTouchable(Touchable.enabled);
                       timeLeft = SECONDS_PER_LEVEL;
                       
                       selectMusic();
                     
                    }
                })
				.start(tweenManager);
					
			}
	}
	/**
	 * Per frame, this counts down the clock, advances the hook state machine, updates objects and
	 * item effects, moves the night light, and finally checks whether the level ended.
	 */
	private void updateRunning(float delta)
	{
				
		timeLeft = Math.max(timeLeft-delta,0);
		hookTime += delta;
		switch(hookStatus)
		{
			case HOOK_OSCILLATE:
				// tinh toan cho cong thuc tinh toan goc lac so theo thoi gian
				curHookAngle=(float)(80*Math.sin(2*Math.PI*hookTime/5));
				break;
			case HOOK_HELD:
				
				// HOOK_HELD is entered only through setHookStatus. After 2 s it retracts with no
				// hook drawn, then swings for 3 s in NO_HOOK_OSCILLATE before the normal swing
				// returns.
				if(hookTime>2)
				{
					hookTime=0;
					hookStatus=NO_HOOK_BACK;
				}
				break;
			case NO_HOOK_BACK:
				ropeLength=Math.max(ropeLength-10*hookTime, ROPE_MIN);
				if(ropeLength==ROPE_MIN)
				{
					hookStatus=NO_HOOK_OSCILLATE;
					hookTime=lastHookTime;
					noHookTime=0;
				}
				break;
			case NO_HOOK_OSCILLATE:
				noHookTime+=delta;
				curHookAngle=(float)(80*Math.sin(2*Math.PI*hookTime/5));
				if(noHookTime>3)
				{
					noHookTime=0;
					hookStatus=HOOK_OSCILLATE;
				}
				break;
			case HOOK_GO:
			
				System.out.println("hook go");
				// Extends the rope by 10*hookTime per frame and checks objects in list order, so
				// at most one hit counts per frame. While the Secret effect fills slot 2, rocks
				// are passed over. A TNT hit leaves collectedObject null and keeps the TNT in the
				// list, so the rope keeps extending. Breaking right after remove(i) keeps the
				// index shift harmless.
				ropeLength=Math.min(ropeLength+10*hookTime, ROPE_MAX);
				for(int i=0; i<gameObjects.size(); i++)
				{
					GameObject object=gameObjects.get(i);
					if(itemObjects[Item.SECRET] != null && object instanceof Rock){
						continue;
					}
					if(object.collisionWithHook())
					{
						System.out.println("collision "+object.getName());
												
						if(object instanceof TNT){
							collectedObject = null;
						}else{
							collectedObject=gameObjects.remove(i);						
						}				
						break;
					}
				}
				
				if(collectedObject != null){
					System.out.println("collect "+collectedObject.getName());
					// Heavier catches slow the man's animation: a pullRatio of 0.5 gives
					// 0.1*(2-0.5) = 0.15 s per frame, and a ratio of 1 keeps 0.1 s.
					manAnt.setFrameDuration(0.1f * (2 - collectedObject.pullRatio));
					manAnt.setPlayMode(Animation.LOOP);
					rotateTime = 0;
					hookStatus=HOOK_COLLECT;
					hookTime=0;
				}else
				{
					if(ropeLength==ROPE_MAX)
					{
						hookStatus=HOOK_BACK;
						hookTime=0;
						System.out.println("back");
					}
				}
				break;
			case HOOK_COLLECT:				
				// Reel speed is scaled by the catch's pullRatio unless the Bottle fills slot 4,
				// which forces 1. For example, ratio 0.3 at hookTime 1 reels 3 units per frame
				// instead of 10.
				float collectRatio = 1;
				rotateTime += 1 * delta;
				if(collectedObject != null){
					collectRatio = collectedObject.pullRatio;
				}
				if(itemObjects[Item.BOTTLE] != null){
					collectRatio = 1;
				}
				ropeLength=Math.max(ropeLength-(10*collectRatio*hookTime),ROPE_MIN);
				if(ropeLength==ROPE_MIN)
				{
					if(collectedObject!=null)
					{
						
						if(collectedObject instanceof Gold)
						{
							if(collectedObject.getName().equals("SmallGold"))
							{
								eatgold1.play();
							
							}
							else
							{
								eatgold2.play();
							}
						}else if(collectedObject instanceof Rock)
						{
							eatrock.play();
						}
						// valueCallBack reads collectedObject, so it must run before HOOK_DELAY
						// clears it a second later.
						valueCallBack();
						
					}
					hookStatus=HOOK_DELAY;
					hookTime=0;
				}
				break;
			case HOOK_DELAY:
				if(hookTime>1)
				{
					hookStatus=HOOK_OSCILLATE;
					// Restoring the saved phase makes the swing continue from the angle it had
					// when thrown.
					hookTime=lastHookTime;
					collectedObject=null;
					ping.play();
				}
				break;
			case HOOK_BACK:
				System.out.println("hook back");
				ropeLength=Math.max(ropeLength-10*hookTime, ROPE_MIN);
				if(ropeLength==ROPE_MIN)
				{
					hookStatus=HOOK_OSCILLATE;
					hookTime=lastHookTime;
				}
				break;
			}
		
		// Objects reporting DESTROYED are removed, and i-- keeps the next object from being skipped
		// after the shift.
		for(int i=0; i<gameObjects.size(); i++)
		{
			GameObject object= gameObjects.get(i);
			
			object.update(delta);			
			if(object.getStatus() == GameObject.DESTROYED)
			{ 
				gameObjects.remove(i);
				i--;
			}
		
		}
		
		
		for(int i=0; i<itemObjects.length; i++){
			Item item = itemObjects[i];
			
			if(item != null){
				item.update(delta);
				
				// An item touching the hook drops whatever is being carried, so nothing is scored
				// for it.
				if(item.collisionWithHook()){
					collectedObject = null;
				}
				
				if(item.getStatus() == Item.DESTROYED){
					itemObjects[i] = null;
				}
			}
		}
		
		// The light moves 100 units per second along lightAngle. Once it passes an edge by 20
		// units, an angle that still points outward is replaced by a random inward one, then
		// wrapped with %=360. For example, hitting the left edge while heading 180 degrees picks
		// 280 to 440, and 400 becomes 40, heading right and up.
		if(mapProperties != null){
			if(mapProperties.environment.equals("NightAndLight")){
				lightBounds.x += 100*delta*Math.cos(MathUtils.degRad*lightAngle);
				lightBounds.y += 100*delta*Math.sin(MathUtils.degRad*lightAngle);
				System.out.println("goc "+lightAngle);
				if(lightBounds.x < -20){
					if(lightAngle > 90 && lightAngle < 270){
						lightAngle = MathUtils.random(280, 440);
					}
					lightAngle %= 360;
				}else if(lightBounds.x > 800 - lightBounds.width + 20){
					// These ranges include values above 360 and below 0, so angles on either side
					// of the wrap point are recognised.
					if( lightAngle > 270 && lightAngle < 450 || lightAngle > -90 && lightAngle < 90){
						lightAngle  = MathUtils.random(100,260);
					}
					lightAngle %= 360;
				}else if(lightBounds.y < -20){
					if(lightAngle > 180 && lightAngle < 360){
						lightAngle = MathUtils.random(370,530);
					}
					lightAngle %= 360;
				}else if(lightBounds.y > 376 - lightBounds.height + 20){
					if(lightAngle > 360 && lightAngle < 540 || lightAngle > 0 && lightAngle < 180){
						lightAngle = MathUtils.random(190, 350);
					}
					lightAngle %= 360;
				}
			}
		}
		
		if(timeLeft < 10){
			if(!timeWarning.isPlaying()){
				timeWarning.play();
			}
		}else{
			timeWarning.pause();
		}
		// The level ends only when the clock is 0 and nothing is on the hook. collectedObject
		// stays set through HOOK_DELAY, which gives a last catch's score tween time to add its
		// value before the check. The target test includes levelScore, and setGameStep moves
		// curStep out of GAME_RUNNING, so this block runs once.
		if(timeLeft == 0 && collectedObject == null){
			timeWarning.pause();
			game.iFunctions.showAdView(0, 0);

			if(targetScore <= totalScore+levelScore){
				game.iFunctions.displayInterstitial();
					levelPassCallback();
			}else{
					setGameStep(GAME_OVER);
					selectMusic();
					overUI.show(stage.getRoot());
					needLevelLoad = true;
			}
			
		}
		
	
	}

	private void updateLevelPass(float delta) {
		
		
	}
	private void updatePaused(float delta){
		
		
	}
	/**
	 * Needs preStep GAME_OVER or initGame to act. With needLevelLoad set, it starts the asset load
	 * and leaves for the loading screen. On the pass after returning, it builds the level and
	 * enters GAME_READY.
	 */
	private void updateLevelEnd(float delta) {
		
		runningUI.setTouchable(Touchable.disabled);
		if(preStep == GAME_OVER || initGame){
			if(needLevelLoad){
				needLevelLoad = false;
				game.getAssets().setLoadMode(Assets.LEVEL_LOAD);
				game.getAssets().load();
				game.setScreen(game.getLoadingScreen());
			}else{
				initLevel();
				setGameStep(GAME_READY);
				System.out.println("to LevelEnd - > Ready");
			}
		}
	}
	private void updateOver(float delta) {
		runningUI.setTouchable(Touchable.disabled);
	}

	private void presentReady(float delta)
	{
		presentRunning(delta);
	}
	
	/**
	 * Draws the lower background and the objects. In NightAndLight levels, it first renders the
	 * light texture into fbo, then draws the scene with finalShader. fbo's texture goes to unit 1
	 * before light.bind(0), so the active unit ends up as 0 and the batch's own textures do not
	 * overwrite the light map on unit 1.
	 */
	private void drawLayer1(){
		if(mapProperties != null){
			if(mapProperties.environment.equals("NightAndLight")){
				fbo.begin();
				batch.setProjectionMatrix(camera.combined);
				batch.setShader(defaultShader);		
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				batch.begin();
				batch.draw(light, lightBounds.x,lightBounds.y,lightBounds.width,lightBounds.height);
				batch.end();
			  
				fbo.end();
			    
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); 
				batch.setProjectionMatrix(camera.combined);		
				batch.setShader(finalShader); 		
				batch.begin(); 	
				fbo.getColorBufferTexture().bind(1); 
				light.bind(0);   					
				batch.draw(lowerBG, 0, 0); 
				
				for(int i=0;i<gameObjects.size();i++)
				{
					GameObject object = gameObjects.get(i);
					object.draw(batch);
				}
				batch.end();
			}else{
				batch.begin();
				batch.draw(lowerBG, 0, 0);
				for(int i=0;i<gameObjects.size();i++)
				{
					GameObject object = gameObjects.get(i);
					object.draw(batch);
				}
				
				batch.end();
			}
		}else{
			batch.begin();
			batch.draw(lowerBG, 0, 0);
			for(int i=0;i<gameObjects.size();i++)
			{
				GameObject object = gameObjects.get(i);
				object.draw(batch);
			}
			
			batch.end();
		}
	}
	
	/**
	 * Resets the batch to its default shader, then draws the upper band, the man, active items,
	 * rope, hook, carried object, map, goal, clock and HUD text in that order.
	 */
	private void drawLayer2(){
		
		batch.setProjectionMatrix(camera.combined);
		batch.setShader(null);
		batch.begin();
		batch.draw(upperBG, 0, 376);
		
		// The looping man animation is indexed by rotateTime, so it stays on one frame unless a
		// catch is being reeled.
		batch.draw(manAnt.getKeyFrame(rotateTime), 378, 376,76,74);
		for(int i=0; i<itemObjects.length; i++){
			if(itemObjects[i] != null){
				itemObjects[i].draw(batch);
			}
			
		}
	
		// Rope origin (1, ropeLength) sits at its top: x 399 + 1 = 400 and y 394 - ropeLength +
		// ropeLength = 394, the anchor. Rotation by curHookAngle therefore swings it about the
		// anchor, with the whole 2x540 texel strip stretched to ropeLength.
		batch.draw(rope, 399, 394-ropeLength, 1, ropeLength, 2, ropeLength, 1, 1, curHookAngle, 0, 0, 2, ROPE_MAX, false, false);
 		
		switch (hookStatus) {
			case HOOK_COLLECT:
			case HOOK_DELAY:
				// As with the rope, x 394 + 6 = 400 and y 394 - ropeLength - 20 + ropeLength + 20
				// = 394, so the closed hook rotates about the anchor and stays at the rope's end.
				batch.draw(closed_Hook, 394, 394-ropeLength-20, 6, ropeLength + 20, 13, 20, 1, 1, curHookAngle, 0, 0, 13, 20, false, false);
			break;
			
			case NO_HOOK_BACK:
			case NO_HOOK_OSCILLATE:
			
			break;	
			default:
				// Same pivot trick for the open hook: 388 + 12 = 400 and 394 - ropeLength - 13 +
				// ropeLength + 13 = 394.
				batch.draw(opened_Hook,388, 394-ropeLength-13, 12, ropeLength + 13, 24, 13, 1, 1, curHookAngle, 0, 0, 24, 13, false, false);
				break;
		}
		
		if(collectedObject != null){
			collectedObject.draw(batch);
		}
		
		
		// VI uses the map texture; any other value uses en_map.
		if(GoldMiner.language == GoldMiner.VI)
			batch.draw(map, 83, 382);
		else
			batch.draw(en_map, 83, 382);
		
		//Goal
		batch.draw(dollarSign, 93, 406, 40, 35);
		batch.draw(goal, 89, 438);
		
		batch.draw(clock, 538, 424);
		
		
		// Level, score and target are centred on x 226, a column the score tween in valueCallBack
		// also flies to; the clock shows the remaining seconds truncated to an int.
		if(curStep != GAME_OVER){
			font.setScale(0.8f);
			String text = ""+game.getAssets().getLevel();
			BitmapFont.TextBounds bounds = font.getBounds(text);
			font.draw(batch, text, 226-bounds.width/2, 398+bounds.height/2);			
			
			text = ""+(totalScore+levelScore);
			bounds = font.getBounds(text);
			font.draw(batch, text, 226-bounds.width/2, 426+bounds.height/2);
			
			text = ""+targetScore;
			bounds = font.getBounds(text);
			font.draw(batch, text, 226-bounds.width/2, 459+bounds.height/2);
			
			text = ""+(int)timeLeft;
			bounds = font.getBounds(text);
			font.draw(batch, text, 610, 438+bounds.height/2 + 12);
			
			text = "s";	
			bounds = font.getBounds(text);
			font.draw(batch, text, 650, 438+bounds.height/2 + 12);
			
		}
		
		
		batch.end();
		
	}
	
	private void presentRunning(float delta){
		drawLayer1();
		drawLayer2();
	}
	private void presentLevelPass(float delta) {
		presentRunning(delta);
		
	}
	private void presentPaused(float delta) {
		presentRunning(delta);
	}

	private void presentLevelEnd(float delta){
		presentRunning(delta);
		
	}
	private void presentOver(float delta) {
		presentRunning(delta);
	}

	/**
	 * Draws each item count centred on its button, after stage.draw so it sits on top; counts are
	 * hidden while paused or over, and the font scale is set back to 1 afterwards.
	 */
	private void presentWithUI(float delta) 
	{
		batch.begin();
		font.setScale(0.5f);
		if(curStep != GAME_PAUSED && curStep != GAME_OVER){
			for(int i=0; i<items.length; i++){
				float x = items[i].getX() + items[i].getWidth()/2;
				float y = items[i].getY() + items[i].getHeight()/2;
				BitmapFont.TextBounds bounds = font.getBounds(""+itemCounts[i]);
				font.draw(batch, ""+itemCounts[i], x-bounds.width/2, bounds.height/2 + y);
			}
		}
		font.setScale(1);
		batch.end();
	}

	@Override 
	public boolean keyDown(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	/**
	 * Unprojects to world coordinates and ignores touches above y 376, the HUD band holding the
	 * buttons. A touch in the play area starts a throw only while running and swinging, saving the
	 * swing phase first. It always returns false, so the stage sees the touch too.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{

		touch.set(screenX, screenY, 0);
		camera.unproject(touch);

		if (touch.y > 376)
		{
			return false;
		}

		if (curStep == GAME_RUNNING)
		{
			if (hookStatus == HOOK_OSCILLATE)
			{
				lastHookTime = hookTime;
				hookTime = 0;
				hookStatus = HOOK_GO;
				dropbrace.play();
			}
		}

		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer)
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY)
	{
		return false;
	}

	@Override
	public boolean scrolled(int amount)
	{
		return false;
	}
	
	// load tile map và xử lý tile map
	public void initLevel(){
		// Resets score, objects and item effects, then reads the level's optional properties file
		// and its Tiled "Object" layer. Each tileset image placed on the layer is turned into one
		// GameObject at the centre of the cells it covers.
		int level = game.getAssets().getLevel();
		targetScore=game.getAssets().getTargetScore(level);
		levelScore=0;
		gameObjects.clear();
		for(int i=0;i<itemObjects.length;i++){
			itemObjects[i] = null;
		}

		System.out.println("khoi tao level"+level);
		mapProperties = null;		
		// A missing properties file is tolerated: mapProperties stays null and every object gets a
		// null action.
		try {
			mapProperties = game.getAssetManager().get("data/GameScreen/MapProperties"+level+".txt", MapProperties.class);	
		} catch (Exception e) {
			System.out.println("Exception "+e.getMessage());
			mapProperties = null;
		}
		

		int size_map[] = new int[2];
		TiledMap tiledMap= game.getAssetManager().get("data/GameScreen/Map"+level+".tmx");	
				
		TiledMapTileSets tilesets = tiledMap.getTileSets();		

		ArrayList<TiledMapTileSetWrap> objTilesets = new ArrayList<TiledMapTileSetWrap>();		
		objTilesets.clear();
		TiledMapTileLayer olayer=(TiledMapTileLayer) tiledMap.getLayers().get("Object");
		
		//chiều rộng và cao của bản đồ
		size_map[0] = olayer.getWidth();
		size_map[1] =olayer.getHeight();
		// desc records which tileset, by index, claimed each cell, with -1 meaning the cell is
		// free; claimed cells are skipped, so each multi-tile image yields one object.
		int desc[][] = new int[size_map[0]][size_map[1]];
		for(int i=0;i<olayer.getWidth();i++){
			for(int j=0; j<olayer.getHeight();j++){
				desc[i][j] = -1;
			}
		}
		// count tilesets until a null one or an out-of-range exception
		int noTilesets = 0;
		// Counts tilesets by stepping until a null or an exception, so noTilesets is the number
		// found before either.
		try {
			for (; tilesets.getTileSet(noTilesets) != null; noTilesets++) {
			}
		} catch (Exception e) {
			System.out.println("Exception "+e.getMessage());
		}
		// Scans rows from the top down, y being up in the layer, so the first cell met for an
		// image is in its top row of tiles.
		for(int j=olayer.getHeight();j>-1;j--)
		{
			for(int i=0;i<olayer.getWidth();i++)
			{
				TiledMapTileLayer.Cell cell = olayer.getCell(i, j);
				
				if(cell != null && desc[i][j] == -1){// da xu ly o tren hoac gian o do null ket qua se bo qua
					
					int gId = cell.getTile().getId();
					int firstGid = -1;				
					
					for(int k=0; k<noTilesets; k++){
						TiledMapTileSet tileSet = tilesets.getTileSet(k);						
						firstGid = (Integer)tileSet.getProperties().get("firstgid");
					
						int imageWidth = (Integer)tileSet.getProperties().get("imagewidth");
						int imageHeight = (Integer)tileSet.getProperties().get("imageheight");
						int tileWidth = (Integer)tileSet.getProperties().get("tilewidth");
						int tileHeight = (Integer)tileSet.getProperties().get("tileheight");
						
						int w = imageWidth/tileWidth;
						int h =imageHeight/tileHeight;
						// Example: a tileset image 3 tiles wide and 2 high, firstgid 10, gid 14 at
						// cell (5, 7). Then i_id = 4, j_id = 1 and i_id_rel = 1, and flipping
						// gives j_id = 0. The image spans columns 4 to 6 and rows 7 to 8, with
						// minCell = 7*W + 4 and maxCell = 8*W + 6.
						if(firstGid <= gId && gId < firstGid + tileSet.size()){
							int i_id = gId - firstGid;
							int j_id = i_id/w;
							int i_id_rel = i_id %w;
							
							TiledMapTileSetWrap wrap = new TiledMapTileSetWrap();
							
							wrap.name = tileSet.getName();
							j_id = h - 1 - j_id;//tinh toan theo tren xuong;										
							//min and max cell for finding tile
							wrap.minCell = (j-j_id)*olayer.getWidth() + (i-i_id_rel);
							wrap.maxCell = (j - j_id +h-1)*olayer.getWidth()+(i-i_id_rel+w-1);
							for(int t=j-j_id;t<j-j_id + h;t++){
								for(int s=i-i_id_rel;s<i-i_id_rel +w;s++){
									if(s >-1 && t> -1)
									desc[s][t] = k;
								}
							}					
							objTilesets.add(wrap);
							break;
						}					
					}				
				}
			}
		}
			
		// xu logic cac doi tuong		
		float tw = olayer.getTileWidth();
		float th = olayer.getTileHeight();
		
		// Decodes the corners back into pixels. With 32-pixel tiles, rows 7 to 8 and columns 4 to
		// 6 give x from 128 to 224 and y from 224 to 288, so the object is centred at (176, 256).
		for(int i=0; i<objTilesets.size(); i++){
			TiledMapTileSetWrap objSet = objTilesets.get(i);
			//Xu ly Vi tri location
			int minRow = objSet.minCell / olayer.getWidth();
			int minCol = objSet.minCell % olayer.getWidth();
			int maxRow = objSet.maxCell / olayer.getWidth();
			int maxCol = objSet.maxCell % olayer.getWidth();
			
			float xMin = minCol * tw;
			float yMin = minRow * th;
			
			float xMax = maxCol * tw + tw;
			float yMax = maxRow * th + th;
			
			float x = (xMin + xMax)/2;
			float y = (yMin + yMax)/2;
			
			String name = objSet.name;
			// allocateObject picks the object type from the tileset name; a null result means no
			// object is created for that image.
			GameObject newObj = GameObject.allocateObject(name, new Vector2(x,y), this);
			
			if(newObj != null){
				
				System.out.println(name+ " "+minRow + " "+minCol+" "+maxRow+" "+maxCol);
				MapProperty prop= null;
				if(mapProperties != null){
					// The property key is the four cell bounds separated by spaces, for example "7
					// 4 8 6".
					String key = ""+minRow+" "+minCol+" "+maxRow+" "+maxCol;
					prop = mapProperties.getProperty(key);
				}
					
				if(prop != null){
					System.out.println("action"+prop.action);
					newObj.setAction(prop);
				}else{
					newObj.setAction(null);
				}
				gameObjects.add(newObj);
			}
			
		}
		// Cleared so updateLevelEnd will not rebuild the level until a transition sets it again.
		initGame = false;		
		
	}
	
	/**
	 * Lets objects and items change the hook state from outside updateRunning; this is the only
	 * way HOOK_HELD is entered.
	 */
	public void setHookStatus(int status) {
		this.hookStatus = status;
	}

	public int getHookStatus() {
		return hookStatus;
	}

	public float getHookAngle() {
		return curHookAngle;
	}

	public float getRopeLength() {
		return ropeLength;
	}

	public Vector2 getAnchorPoint() {
		return anchorPoint;
	}
	
	public Rectangle getHookBound() {
		return hookBound;
	}

	/**
	 * Returns the live list itself, so changes made by callers affect the running level directly.
	 */
	public ArrayList<GameObject> getObjects()
	{
		return gameObjects;
	}

	/**
	 * preStep is what updateLevelEnd inspects; calling this with GAME_OVER and then GAME_LEVEL_END
	 * leaves preStep at GAME_OVER.
	 */
	public void setGameStep(int step) {
		preStep = curStep;
		curStep = step;
		
		
	}
	/**
	 * Disables the running buttons and shows the win UI on level 35, or the pass UI for other
	 * levels. selectMusic comes last because it reads the step set first.
	 */
	private void levelPassCallback(){
		setGameStep(GAME_LEVEL_PASS);
		runningUI.setTouchable(Touchable.disabled);
		if(game.getAssets().getLevel() == 35){
			winnerUI.show(stage.getRoot());
		}else{
			passLevelUI.updateContent(game.getAssets().getLevel());
			passLevelUI.show(stage.getRoot());
		}
		selectMusic();
	}
	
	/**
	 * Shows the catch value and flies the label from (400, 376) through (316, 400) to the score
	 * column at (226, 400), over 1.0 s. levelScore only grows in the end callback, so the HUD
	 * score changes as the label arrives. The value is copied to a final local for the callback.
	 */
	private void valueCallBack(){
		int mul = 1;		
		int value = collectedObject.getValue();
		if(itemObjects[Item.LEAF] != null){
			mul = 2;
		}
		value *= mul;
		collectedValue.setText(""+(value)+"$");
		final int score = value;
		valueWrapper.setVisible(true);
		
		Timeline.createSequence()
		.beginParallel()
		.push(Tween.set(valueWrapper, ActorAccessor.CENTER_XY).target(400, 376))
		.push(Tween.set(valueWrapper, ActorAccessor.SCALE_XY).target(0.5f, 0.5f))
		.end()
		.beginParallel()
		.push(Tween.to(valueWrapper, ActorAccessor.CENTER_XY, 0.3f).target(316, 400).ease(Expo.INOUT))
		.push(Tween.to(valueWrapper, ActorAccessor.SCALE_XY, 0.3f).target(0.8f, 0.8f).ease(Expo.INOUT))
		.end()
		.pushPause(0.3f)
		.push(Tween.to(valueWrapper, ActorAccessor.CENTER_XY, 0.4f).target(226, 400).ease(Expo.INOUT))
		.setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				valueWrapper.setVisible(false);
				levelScore += score;
				addScore.play();
			}
		})
		.start(tweenManager);
	}
	
	/**
	 * Disables the button for its 0.2 s pulse, so repeated taps are ignored. One unit is spent,
	 * saved and applied only when stock is above 0 and the same effect is not already running; the
	 * pulse plays in either case.
	 */
	public void itemCallBack(final int item) {
	
		items[item].setTouchable(Touchable.disabled);
		
		if(itemCounts[item] > 0 && itemObjects[item] == null){
			itemCounts[item]--;
			game.getAssets().saveInteger(ITEM_NAMES[item], itemCounts[item]);
			useItem(item);
			
			
			Timeline.createSequence()			
			.push(Tween.to(items[item], ActorAccessor.SCALE_XY, 0.1f).target(1.5f, 1.5f).ease(Quad.INOUT))
			.push(Tween.to(items[item], ActorAccessor.SCALE_XY, 0.1f).target(1f, 1f).ease(Quad.INOUT))
			.setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					items[item].setTouchable(Touchable.enabled);
				}
			})
			.start(tweenManager);
		}else{
			if(itemObjects[item] != null){
				System.out.println("Dang dung item "+item);
			}
			
			Timeline.createSequence()			
				.push(Tween.to(items[item], ActorAccessor.SCALE_XY, 0.1f).target(1.5f, 1.5f).ease(Quad.INOUT))
				.push(Tween.to(items[item], ActorAccessor.SCALE_XY, 0.1f).target(1f, 1f).ease(Quad.INOUT))
				.setCallback(new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						items[item].setTouchable(Touchable.enabled);
					}
				})
				.start(tweenManager);
		}
		
	}
	
	/**
	 * Creates the effect object for the slot; the Item types follow the order of ITEM_NAMES.
	 */
	public void useItem(int item){
		switch(item){
			case Item.BOMB:
				itemObjects[item] = new Bomb(this);			
				break;
			case Item.LEAF:
				itemObjects[item] = new Leaf(this);
				break;
			case Item.SECRET:
				itemObjects[item] = new Secret(this);
				break;
			case Item.BOOK:
				itemObjects[item] = new Book(this);
				break;
			case Item.BOTTLE:
				itemObjects[item] = new Bottle(this);
				break;
		}
	}

	
	/**
	 * Makes the next pass through updateLevelEnd load assets before building the level.
	 */
	public void loadLevel(){
		needLevelLoad = true;
	}
	public int getTotalScore() {
		return totalScore;
	}
	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}
	

	public int getLevelScore() {
		return levelScore;
	}

	/**
	 * Shares the screen's TweenManager, which render advances every frame, so tweens started
	 * through it run in step with the game.
	 */
	public TweenManager getMoveSystem(){
		return tweenManager;
	}
	
	/**
	 * One placed tileset image found by initLevel: its tileset name and corner cell indices. The
	 * MAX/MIN defaults are always overwritten before the wrap is added to the list.
	 */
	class TiledMapTileSetWrap{
		public String name = "";
		public int minCell = Integer.MAX_VALUE;
		public int maxCell = Integer.MIN_VALUE;
		
	}
}
