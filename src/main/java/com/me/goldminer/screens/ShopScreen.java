/*
 * Runs the shop between levels. Five item images each take two touches: the first selects the
 * item, scaling it to 1.5 and showing its name, effect and price. The second buys it if the game
 * screen's total score covers the price. A purchase subtracts the price from that total, bounces
 * the item, flies a "+1" copy toward (400, 120) and then adds one to the item's saved count.
 * Selection state is the image's scale itself, so refreshItem and the tweens that return an image
 * to 1.0 decide what the next touch does. Widgets are built on the first show and reset on later
 * ones, and the right arrow animates out before switching to the game screen.
 */
package com.me.goldminer.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.me.goldminer.GoldMiner;
import com.me.goldminer.items.Item;
import com.me.goldminer.tweenengine.ActorAccessor;

/**
 * The stage handles input and drawing while tweenManager animates the stage's actors, and both
 * advance once per render call.
 */
public class ShopScreen implements MyScreen{

	private GoldMiner game;
	private MyScreen toScreen;

	private MyScreen backScreen;
	private Stage stage;
	private SpriteBatch batch;
	private ShapeRenderer shapeRenderer;
	private OrthographicCamera camera;
	private Image bg;
	private TweenManager tweenManager;
	/**
	 * Virtual size of the stage and camera. All widget bounds below are in this 800 by 480 space,
	 * and the rising message labels use WIDTH to span it.
	 */
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;
	
	private Image rocksBook = null;
	private Image bomb = null;
	private Image leaf = null;
	private Image secretPac = null;
	private Image strengthBottle = null;
	private Image buy = null;
	private Label label = null;
	/**
	 * Holds the buy image and the "+1" label, and is hidden except while a bought item flies
	 * across the screen.
	 */
	private Table item = null;
	private Image next;
	private Image money_ic = null;
	private Sound press ;
	private Sound buysuccess;
	
	/**
	 * Text slots for the hint, the selected item's effect, its price, its name and the balance.
	 * All are created in initInterfaces, so show and the touch handlers depend on that having run
	 * first.
	 */
	private Label buyHint = null;
	private Label effect = null;
	private Label item_cost = null;
	private Label item_name = null;
	private Label money;
	
	/**
	 * Makes show build the widgets only once; later shows reuse them and reset their state.
	 */
	private boolean firstTime = true;
	/**
	 * Prices indexed by the Item constants, so every constant used below must fall in 0 to 4. The
	 * balance check and the deduction read the same entry, so changing a value here changes both.
	 */
	private final int[] cost = new int[]{50 ,275 , 100 , 325 , 325};
	
	public ShopScreen(GoldMiner game){
		this.game = game;
		// Stage(width, height, keepAspectRatio) with false stretches the 800 by 480 view to fill
		// the window.
		stage = new Stage(WIDTH,HEIGHT,false);
		camera = new OrthographicCamera(WIDTH,HEIGHT);
		// Centring the camera at (400, 240) puts world (0, 0) at the bottom-left of the view.
		camera.position.set(WIDTH/2, HEIGHT/2, 0);
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		tweenManager = new TweenManager();
	}
	
	
	@Override
	public void render(float delta) {
		// Actors act, then draw, then tweens advance, so values a tween sets in this frame appear
		// on the next draw.
		stage.act(delta);
		stage.draw();
		tweenManager.update(delta);
	}

	@Override
	public void resize(int width, int height) {
		
	}
	
	/**
	 * Selection is encoded as scale 1.5, so returning all five images to 1.0 clears any earlier
	 * selection before a new one is made.
	 */
	private void refreshItem(){
		rocksBook.setScale(1.0f, 1.0f);
		bomb.setScale(1.0f, 1.0f);
		leaf.setScale(1.0f, 1.0f);
		secretPac.setScale(1.0f, 1.0f);
		strengthBottle.setScale(1.0f, 1.0f);
	}

	@Override
	public void show() {
		// The first show loads the sounds and builds every widget. Later shows skip that and only
		// undo what the previous visit changed.
		if(firstTime){
			firstTime = false;
			initAudio();
			initInterfaces();
		}else{
			item_name.setText("");
			// bigerAndDisappear left the arrow at scale 6 and alpha 0 with touch off. Colour,
			// scale and touch are restored here, or the arrow would stay invisible and
			// unresponsive.
			next.setColor(Color.WHITE);
			next.setScale(1,1);
			next.setTouchable(Touchable.enabled);
			rocksBook.setScale(1,1);
			bomb.setScale(1,1);
			leaf.setScale(1,1);
			secretPac.setScale(1,1);
			strengthBottle.setScale(1,1);
			effect.setText("");
		}
		// Every visit starts with no selection: the hint is shown, the price and its icon are
		// hidden, and the balance is read from the game screen's total score.
		buyHint.setVisible(true);
		money_ic.setVisible(false);
		item_cost.setText("");
		money.setText(game.getGameScreen().getTotalScore() +"");
		// Runs on each show, so a language change made elsewhere applies the next time the shop
		// opens, replacing the background and the hint text.
		changeLanguage();
		Gdx.input.setInputProcessor(stage);
	}
	
	private void changeLanguage(){
		// VI selects the Vietnamese texts and background. Any other value selects English.
		if(GoldMiner.language == GoldMiner.VI){
			bg.setDrawable(new TextureRegionDrawable
					(new TextureRegion(game.getAssetManager().get("data/ShopScreen/BG/BackGround.jpg", Texture.class))));
			buyHint.setText("Kích 2 lần để mua vật phẩm");
		}else{
			bg.setDrawable(new TextureRegionDrawable
					(new TextureRegion(game.getAssetManager().get("data/ShopScreen/BG/EnBackGround.jpg", Texture.class))));
			buyHint.setText("Click the item 2 times to buy");
		}
	}
	
	/**
	 * item is an Item index into the parallel name and effect arrays. These texts replace the
	 * Vietnamese ones the touch handlers set just before the call.
	 */
	private void fixNameAndEffect(int item){
		if(GoldMiner.language == GoldMiner.VI){
			item_name.setText(Item.VN_NAMES[item]);
			effect.setText(Item.VN_EFFECTS[item]);
		}else{
			item_name.setText(Item.EN_NAMES[item]);
			effect.setText(Item.EN_EFFECTS[item]);
		}
			
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		// Registers this screen with the game as the one active at pause.
		game.setScreenBeforePause(this);
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Only objects created in the constructor are disposed here. Textures, fonts, sounds and
		// the skin come from the game's asset manager, which keeps ownership of them.
		batch.dispose();
		shapeRenderer.dispose();
		stage.dispose();
	}
	
	@Override
	public void setToScreen(MyScreen screen) {
	}
	
	@Override
	public void setBackScreen(MyScreen screen) {
	}

	@Override
	public MyScreen getToScreen() {
		return toScreen;
	}
	
	@Override
	public MyScreen getBackScreen() {
		return backScreen;
	}
	
	/**
	 * Both sounds must already be loaded in the asset manager, since get only returns loaded
	 * assets.
	 */
	private void initAudio(){
		buysuccess = game.getAssetManager().get("data/Audio/BuySuccess.mp3", Sound.class);
		press = game.getAssetManager().get("data/Audio/Press.mp3", Sound.class);
	}

	private void initInterfaces(){
		// Must run before any Tween.to on an Actor. The tween types used below are resolved
		// through this accessor.
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		// Added first so it is drawn behind every other actor, because the stage draws actors in
		// the order they are added.
		bg = new Image(
				game.getAssetManager().get("data/ShopScreen/BG/BackGround.jpg", Texture.class));
		stage.addActor(bg);
		
		BitmapFont font = game.getAssetManager().get("data/ShopScreen/FG/EffectFont.fnt", BitmapFont.class);
		// Linear filtering smooths the glyph texture of this font when it is drawn scaled.
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Coin icon beside the balance. The money label below starts at 552 plus this icon's width
		// so the number sits just to its right.
		Image tmp = new Image(game.getAssetManager().get("data/GameScreen/FG/$.png", Texture.class));
		stage.addActor(tmp);
		tmp.setBounds(554, 408, tmp.getPrefWidth(), tmp.getPrefHeight());
		LabelStyle labelStyle = new LabelStyle(font, font.getColor());
		effect = new Label("", labelStyle);
		effect.setBounds(50, 257, 610,95);
		// Left-aligned and centred vertically.
		effect.setAlignment(Align.left | Align.center);
		effect.setWrap(true);
		stage.addActor(effect);
		// Starts with the Vietnamese hint, and changeLanguage sets the final text on each show.
		buyHint = new Label("Kích 2 lần để mua vật phẩm", labelStyle);
		buyHint.setBounds(21, 252, 600,139);
		buyHint.setAlignment(Align.center);
		buyHint.setWrap(true);
		stage.addActor(buyHint);
		
		
		BitmapFont itemNameFont = game.getAssetManager().get("data/ShopScreen/FG/ItemFont.fnt", BitmapFont.class);
		LabelStyle itemNameStyle = new LabelStyle(itemNameFont, itemNameFont.getColor());
		item_name = new Label("", itemNameStyle);
		item_name.setBounds(21, 367, 375 ,44);
		item_name.setAlignment(Align.center);
		item_name.setWrap(true);
		stage.addActor(item_name);
		
		BitmapFont costFont = game.getAssetManager().get("data/ShopScreen/FG/CostFont.fnt", BitmapFont.class);
		LabelStyle costStyle = new LabelStyle(costFont, costFont.getColor());
		item_cost = new Label("", costStyle);
		item_cost.setBounds(396, 357, 375 ,44);
		item_cost.setAlignment(Align.left | Align.center);
		item_cost.setWrap(true);
		stage.addActor(item_cost);
		
		BitmapFont moneyFont = game.getAssetManager().get("data/ShopScreen/FG/MoneyFont.fnt", BitmapFont.class);
		moneyFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		money = new Label("" , new LabelStyle(moneyFont, moneyFont.getColor()));
		money.setBounds(552 + tmp.getPrefWidth() , 411, 248, 69);
		money.setAlignment(Align.left | Align.center);
		money.setWrap(true);
		stage.addActor(money);
		
		money_ic = new Image(game.getAssetManager().get("data/GameScreen/FG/$.png", Texture.class));
		// The price icon sits 50 px right of the price label's left edge and is visible only while
		// an item is selected.
		money_ic.setBounds(item_cost.getX() + 50, 337, money_ic.getPrefWidth(), money_ic.getPrefHeight());
		stage.addActor(money_ic);
		
		
		bomb = new Image(game.getAssetManager().get("data/ShopScreen/FG/Bomb.png", Texture.class));
		bomb.setBounds(44, 88, bomb.getPrefWidth(), bomb.getPrefHeight());
		// A centred origin makes the 1.5 selection scale and the purchase bounce grow around the
		// middle instead of the bottom-left corner.
		bomb.setOrigin(bomb.getWidth()/2, bomb.getHeight()/2);
		bomb.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only the first touch pointer is handled. Returning false lets other pointers
				// pass. Returning true keeps this actor receiving the rest of that touch.
				if(pointer > 0)
					return false;
				System.out.println(game.getGameScreen().getLevelScore() + " " + game.getGameScreen().getTotalScore());
				// The exact comparison with 1.0 is the selection test. An unselected image is at
				// 1.0, so the first touch selects it and a second touch at 1.5 buys it.
				if(bomb.getScaleX() == 1.0f){
					refreshItem();
					buyHint.setVisible(false);
					bomb.setScale(1.5f);
					item_name.setText("Bom");
					money_ic.setVisible(true);
					item_cost.setText(cost[Item.BOMB] + "");
					effect.setText("Dùng để phá đá");
					// Overwrites the name and effect set just above with the language-matching
					// texts from Item.
					fixNameAndEffect(Item.BOMB);
				}else{
					bombCallback();
				}
				return true;
			}
		});
		
		leaf = new Image(game.getAssetManager().get("data/ShopScreen/FG/Leaf.png", Texture.class));
		leaf.setBounds(127, 88, leaf.getPrefWidth(), leaf.getPrefHeight());
		leaf.setOrigin(leaf.getWidth()/2, leaf.getHeight()/2);
		leaf.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer > 0)
					return false;
				if(leaf.getScaleX() == 1.0f){
					// refreshItem runs before the scale-up, so the leaf ends as the only image at
					// 1.5.
					refreshItem();
					leaf.setScale(1.5f);
					buyHint.setVisible(false);
					item_name.setText("Cỏ may mắn");
					money_ic.setVisible(true);
					item_cost.setText(cost[Item.LEAF] + "");
					effect.setText("Tăng giá trị của vàng, kim cương trong 10 s");
					fixNameAndEffect(Item.LEAF);
				}else{
					leafCallback();
				}
				return true;
			}
		});
		
		rocksBook = new Image(game.getAssetManager().get("data/ShopScreen/FG/RocksBook.png", Texture.class));
		rocksBook.setBounds(253, 88, rocksBook.getPrefWidth(), rocksBook.getPrefHeight());
		rocksBook.setOrigin(rocksBook.getWidth()/2, rocksBook.getHeight()/2);
		rocksBook.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer > 0)
					return false;
				if(rocksBook.getScaleX() == 1.0f){
					refreshItem();
					rocksBook.setScale(1.5f);
					buyHint.setVisible(false);
					// The icon and the price text are set together, so the icon never shows beside
					// an empty price.
					money_ic.setVisible(true);
					item_name.setText("Sách giả kim");
					item_cost.setText(cost[Item.BOOK] + "");
					effect.setText("Biến đá thành vàng");
					fixNameAndEffect(Item.BOOK);
				}else{
					bookCallback();
				}
				return true;
			}
		});
		secretPac = new Image(game.getAssetManager().get("data/ShopScreen/FG/SecretPac.png", Texture.class));
		secretPac.setBounds(446, 88, secretPac.getPrefWidth(), secretPac.getPrefHeight());
		secretPac.setOrigin(secretPac.getWidth()/2, secretPac.getHeight()/2);
		secretPac.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer > 0)
					return false;
				if(secretPac.getScaleX() == 1.0f){
					refreshItem();
					secretPac.setScale(1.5f);
					buyHint.setVisible(false);
					money_ic.setVisible(true);
					item_name.setText("Túi diệu kì");
					item_cost.setText(cost[Item.SECRET] + "");
					effect.setText("Móc xuyên đá");
					fixNameAndEffect(Item.SECRET);
				}else{
					pacCallback();
				}
				return true;
			}
		});
		
		strengthBottle = new Image(game.getAssetManager().get("data/ShopScreen/FG/StrengthBottle.png", Texture.class));
		strengthBottle.setBounds(547, 88, strengthBottle.getPrefWidth(), strengthBottle.getPrefHeight());
		strengthBottle.setOrigin(strengthBottle.getWidth()/2, strengthBottle.getHeight()/2);
		strengthBottle.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer > 0)
					return false;
				if(strengthBottle.getScaleX() == 1.0f){
					refreshItem();
					strengthBottle.setScale(1.5f);
					buyHint.setVisible(false);
					money_ic.setVisible(true);
					item_name.setText("Thần dược");
					item_cost.setText(cost[Item.BOTTLE] +"");
					effect.setText("Sức mạnh tuyệt đối");
					fixNameAndEffect(Item.BOTTLE);
				}else{
					bottleCallback();
				}
				return true;
			}
		});
		
		buy = new Image();
		// A "+1" label from the shared skin sits next to the copy of the bought item while it
		// flies.
		label = new Label("+1" , game.getAssetManager().get("data/GameScreen/FG/uiskin.json", Skin.class));
		item = new Table();
		item.add(buy);
		item.add(label);
		item.setVisible(false);
		
		// Items are added after the labels, and the item table after the items, so the flying copy
		// draws over all five.
		stage.addActor(bomb);
		stage.addActor(leaf);
		stage.addActor(strengthBottle);
		stage.addActor(secretPac);
		stage.addActor(rocksBook);
		stage.addActor(item);
		
		next = new Image(game.getAssetManager().get("data/ShopScreen/FG/RightArrow.png", Texture.class));
		next.setBounds(707, 11, next.getPrefWidth(), next.getPrefHeight());
		next.setOrigin(next.getWidth()/2,next.getHeight()/2);
		next.addListener(new ClickListener(){
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer > 0)
					return false;
				press.play();
				// Touch stays off until the next show, so a second tap starts no second animation.
				next.setTouchable(Touchable.disabled);
				// The screen change waits until the arrow has finished growing and fading.
				bigerAndDisappear(next, new Runnable() {
					
					@Override
					public void run() {
						// postRunnable defers setScreen to the start of the next frame, so the
						// switch does not run inside tweenManager.update during this screen's
						// render.
						Gdx.app.postRunnable(new Runnable() {
							
							@Override
							public void run() {
								game.setScreen(game.getGameScreen());
							}
						});
					}
				});
				return true;
			}
		});
		stage.addActor(next);	
	}
	
	public void bigerAndDisappear(final Image button , final Runnable onComplete){
		// Scale grows by 5 on each axis, from 1 to 6, while alpha falls to 0, both over 0.5 s in
		// parallel. The timeline callback uses the default COMPLETE trigger, so onComplete runs
		// once when both tweens have finished.
		Timeline.createSequence().beginParallel()
		.push(Tween.to(button, ActorAccessor.SCALE_XY, 0.5f).targetRelative(5, 5).ease(Quad.INOUT))
		.push(Tween.to(button, ActorAccessor.ALPHA ,0.5f).target(0).ease(Quad.INOUT))
		.end().setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
					onComplete.run();		
			}
		}).start(tweenManager);
	}
	
	/**
	 * Second touch on the bomb. If the total score is below cost[Item.BOMB] (50), the item goes
	 * back to scale 1 so the next touch selects it again, and a warning floats up. Otherwise the
	 * price is deducted first, for example 120 becomes 70, then the balance label and the feedback
	 * update.
	 */
	public void bombCallback(){
		if(game.getGameScreen().getTotalScore() < cost[Item.BOMB]){
			bomb.setScale(1.0f);
			lackOfMoneyCallback();
		}else{
			// The total lives in the game screen, so the deduction is seen there as well, and the
			// money label is refreshed from it right after.
			game.getGameScreen().setTotalScore(game.getGameScreen().getTotalScore() - cost[Item.BOMB]);
			money.setText(game.getGameScreen().getTotalScore() + "");
			buySucessCallback();
			buysuccess.play();
			effect.setText("Cám ơn đã ủng hộ");
			if(GoldMiner.language == GoldMiner.EN){
				effect.setText("Thank you!");
			}
			// Touch stays off for the 0.3 s of animation so the bomb cannot be bought again
			// mid-flight, and the completion callback turns it back on.
			bomb.setTouchable(Touchable.disabled);
			// The bomb takes 0.05 s up to 1.5 and 0.05 s back to 1.0, then the flying copy is set
			// up and moved for 0.2 s. Ending at 1.0 means the next touch selects the bomb again
			// rather than buying it.
			Timeline.createSequence()
			.push(Tween.to(bomb, ActorAccessor.SCALE_XY ,0.05f).target(1.5f, 1.5f).ease(Quad.OUT))
			.push(Tween.to(bomb, ActorAccessor.SCALE_XY ,0.05f).target(1.0f, 1.0f).ease(Quad.IN))
			.push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					buy.setDrawable(new TextureRegionDrawable
							(new TextureRegion(game.getAssetManager().get("data/ShopScreen/FG/Bomb.png", Texture.class))));
					// buy takes the bomb's unscaled size, and pack then sizes the table to the
					// image plus the label before it is placed 20 px left of the bomb.
					buy.setBounds(0, 0,bomb.getWidth(), bomb.getHeight());
					item.pack();
					item.setVisible(true);
					item.setX(bomb.getX() - 20);
					item.setY(bomb.getY());
				}
			}))
			.beginParallel()
			.push(Tween.to(item, ActorAccessor.CENTER_XY, 0.2f).target(400, 120).ease(Quad.INOUT))
			.end()
			.setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					item.setVisible(false);
					bomb.setTouchable(Touchable.enabled);
					// The saved count is read with a default of 0 and written back plus one, so
					// the first purchase stores 1.
					int num = game.getAssets().getInteger(GameScreen.ITEM_NAMES[Item.BOMB], 0);
					System.out.println(num);
					game.getAssets().saveInteger(GameScreen.ITEM_NAMES[Item.BOMB], num + 1);
					System.out.println("bomb buy = " + game.getAssets().getInteger(GameScreen.ITEM_NAMES[Item.BOMB], 0));
				}
			})
			.start(tweenManager);	
		}
	}
	
	/**
	 * Same flow as bombCallback, using Item.LEAF (cost 275).
	 */
	public void leafCallback(){
		if(game.getGameScreen().getTotalScore() < cost[Item.LEAF]){
			leaf.setScale(1.0f);
			lackOfMoneyCallback();
			
		}else{
			game.getGameScreen().setTotalScore(game.getGameScreen().getTotalScore() - cost[Item.LEAF]);
			money.setText(game.getGameScreen().getTotalScore() + "");
			buySucessCallback();
			buysuccess.play();
			effect.setText("Cám ơn đã ủng hộ");
			if(GoldMiner.language == GoldMiner.EN){
				effect.setText("Thank you!");
			}
			leaf.setTouchable(Touchable.disabled);
			Timeline.createSequence()
			.push(Tween.to(leaf, ActorAccessor.SCALE_XY ,0.05f).target(1.5f, 1.5f).ease(Quad.OUT))
			.push(Tween.to(leaf, ActorAccessor.SCALE_XY ,0.05f).target(1.0f, 1.0f).ease(Quad.IN))
			.push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					buy.setDrawable(new TextureRegionDrawable
							(new TextureRegion(game.getAssetManager().get("data/ShopScreen/FG/Leaf.png", Texture.class))));
					buy.setBounds(0, 0,leaf.getWidth(), leaf.getHeight());
					item.pack();
					item.setVisible(true);
					// The copy starts from the leaf's own position, so the flight to centre (400,
					// 120) covers a different distance for each item.
					item.setX(leaf.getX() - 20);
					item.setY(leaf.getY());
				}
			}))
			.beginParallel()
			.push(Tween.to(item, ActorAccessor.CENTER_XY, 0.2f).target(400, 120).ease(Quad.INOUT))
			.end()
			.setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					item.setVisible(false);
					leaf.setTouchable(Touchable.enabled);
					int num = game.getAssets().getInteger(GameScreen.ITEM_NAMES[Item.LEAF], 0);
					game.getAssets().saveInteger(GameScreen.ITEM_NAMES[Item.LEAF], num + 1);
				}
			})
			.start(tweenManager);
		}
			
	}
	
	/**
	 * Same flow as bombCallback, using Item.BOOK (cost 325) for the rocks book.
	 */
	public void bookCallback(){
		if(game.getGameScreen().getTotalScore() < cost[Item.BOOK]){
			rocksBook.setScale(1.0f);
			lackOfMoneyCallback();
		}else{
			// A balance exactly equal to the price passes the check, because only a smaller total
			// is refused. For example, 325 against a price of 325 leaves 0.
			game.getGameScreen().setTotalScore(game.getGameScreen().getTotalScore() - cost[Item.BOOK]);
			money.setText(game.getGameScreen().getTotalScore() + "");
			buySucessCallback();
			buysuccess.play();
			effect.setText("Cám ơn đã ủng hộ");
			if(GoldMiner.language == GoldMiner.EN){
				effect.setText("Thank you!");
			}
			rocksBook.setTouchable(Touchable.disabled);
			Timeline.createSequence()
			.push(Tween.to(rocksBook, ActorAccessor.SCALE_XY ,0.05f).target(1.5f, 1.5f).ease(Quad.OUT))
			.push(Tween.to(rocksBook, ActorAccessor.SCALE_XY ,0.05f).target(1.0f, 1.0f).ease(Quad.IN))
			.push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					buy.setDrawable(new TextureRegionDrawable
							(new TextureRegion(game.getAssetManager().get("data/ShopScreen/FG/RocksBook.png", Texture.class))));
					buy.setBounds(0, 0,rocksBook.getWidth(), rocksBook.getHeight());
					item.pack();
					item.setVisible(true);
					item.setX(rocksBook.getX() - 20);
					item.setY(rocksBook.getY());
				}
			}))
			.beginParallel()
			.push(Tween.to(item, ActorAccessor.CENTER_XY, 0.2f).target(400, 120).ease(Quad.INOUT))
			.end()
			.setCallback(new TweenCallback() {
						
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					item.setVisible(false);
					// Touch and the saved count change only when the timeline ends, so the count
					// reflects a purchase 0.3 s after the balance does.
					rocksBook.setTouchable(Touchable.enabled);
					int num = game.getAssets().getInteger(GameScreen.ITEM_NAMES[Item.BOOK], 0);
					game.getAssets().saveInteger(GameScreen.ITEM_NAMES[Item.BOOK], num + 1);
				}
			})
			.start(tweenManager);
		}		
	}
	
	/**
	 * Same flow as bombCallback, using Item.SECRET (cost 100) for the secret pack.
	 */
	public void pacCallback(){
		if(game.getGameScreen().getTotalScore() < cost[Item.SECRET]){
			secretPac.setScale(1.0f);
			lackOfMoneyCallback();
		}else{
			game.getGameScreen().setTotalScore(game.getGameScreen().getTotalScore() - cost[Item.SECRET]);
			money.setText(game.getGameScreen().getTotalScore() + "");
			buySucessCallback();
			buysuccess.play();
			effect.setText("Cám ơn đã ủng hộ");
			if(GoldMiner.language == GoldMiner.EN){
				effect.setText("Thank you!");
			}
			secretPac.setTouchable(Touchable.disabled);
			Timeline.createSequence()
			.push(Tween.to(secretPac, ActorAccessor.SCALE_XY ,0.05f).target(1.5f, 1.5f).ease(Quad.OUT))
			.push(Tween.to(secretPac, ActorAccessor.SCALE_XY ,0.05f).target(1.0f, 1.0f).ease(Quad.IN))
			.push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					buy.setDrawable(new TextureRegionDrawable
							(new TextureRegion(game.getAssetManager().get("data/ShopScreen/FG/SecretPac.png", Texture.class))));
					buy.setBounds(0, 0,secretPac.getWidth(), secretPac.getHeight());
					item.pack();
					item.setVisible(true);
					item.setX(secretPac.getX() - 20);
					item.setY(secretPac.getY());
				}
			}))
			.beginParallel()
			.push(Tween.to(item, ActorAccessor.CENTER_XY, 0.2f).target(400, 120).ease(Quad.INOUT))
			.end()
			.setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					item.setVisible(false);
					secretPac.setTouchable(Touchable.enabled);
					// tweenManager advances only in this screen's render, so if the screen changes
					// before the timeline ends, this count is saved once the shop is rendered
					// again.
					int num = game.getAssets().getInteger(GameScreen.ITEM_NAMES[Item.SECRET], 0);
					game.getAssets().saveInteger(GameScreen.ITEM_NAMES[Item.SECRET], num + 1);
				}
			})
			.start(tweenManager);
		}	
	}
	
	/**
	 * Same flow as bombCallback, using Item.BOTTLE (cost 325). Here the success message is shown
	 * before the score is deducted.
	 */
	public void bottleCallback(){
		if(game.getGameScreen().getTotalScore() < cost[Item.BOTTLE]){
			strengthBottle.setScale(1.0f);
			lackOfMoneyCallback();
		}else{
			buySucessCallback();
			game.getGameScreen().setTotalScore(game.getGameScreen().getTotalScore() - cost[Item.BOTTLE]);
			money.setText(game.getGameScreen().getTotalScore() + "");
			buysuccess.play();
			effect.setText("Cám ơn đã ủng hộ");
			if(GoldMiner.language == GoldMiner.EN){
				effect.setText("Thank you!");
			}
			strengthBottle.setTouchable(Touchable.disabled);
			Timeline.createSequence()
			.push(Tween.to(strengthBottle, ActorAccessor.SCALE_XY ,0.05f).target(1.5f, 1.5f).ease(Quad.OUT))
			.push(Tween.to(strengthBottle, ActorAccessor.SCALE_XY ,0.05f).target(1.0f, 1.0f).ease(Quad.IN))
			.push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					buy.setDrawable(new TextureRegionDrawable
							(new TextureRegion(game.getAssetManager().get("data/ShopScreen/FG/StrengthBottle.png", Texture.class))));
					buy.setBounds(0, 0,strengthBottle.getWidth(), strengthBottle.getHeight());
					item.pack();
					item.setVisible(true);
					item.setX(strengthBottle.getX() - 20);
					item.setY(strengthBottle.getY());
				}
			}))
			.beginParallel()
			.push(Tween.to(item, ActorAccessor.CENTER_XY, 0.2f).target(400, 120).ease(Quad.INOUT))
			.end()
			.setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					item.setVisible(false);
					strengthBottle.setTouchable(Touchable.enabled);
					int num = game.getAssets().getInteger(GameScreen.ITEM_NAMES[Item.BOTTLE], 0);
					game.getAssets().saveInteger(GameScreen.ITEM_NAMES[Item.BOTTLE], num + 1);
				}
			})
			.start(tweenManager);
		}		
	}
	
	
	/**
	 * Builds a new label on each call, so quick repeated refusals stack several rising messages.
	 * Each label spans the full 800 px width at y 85, rises 50 px to y 135 over 0.5 s, and removes
	 * itself from the stage when its timeline completes.
	 */
	private void lackOfMoneyCallback(){
		BitmapFont font = game.getAssetManager().get("data/GameScreen/FG/font.fnt", BitmapFont.class);
		LabelStyle labelStyle = new LabelStyle(font , font.getColor());
		final Label label = new Label("Bạn không đủ tiền mua vật phẩm này" , labelStyle);
		if(GoldMiner.language == GoldMiner.EN){
			label.setText("Not enought money");
		}
		label.setBounds(0, 85, WIDTH, 70);
		label.setAlignment(Align.center);
		label.setWrap(true);
		stage.addActor(label);
		
		Timeline timeline = Timeline.createSequence();
		timeline.push(Tween.to(label, ActorAccessor.POSITION_XY, 0.5f).targetRelative(0, 50).ease(Linear.INOUT))
		.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				label.remove();
			}
		})
		.start(tweenManager);
	}
	
	/**
	 * Same rising label as lackOfMoneyCallback but with the success text. The purchase methods
	 * call it as the bounce starts, so the message and the item animation run together.
	 */
	private void buySucessCallback(){
		BitmapFont font = game.getAssetManager().get("data/GameScreen/FG/font.fnt", BitmapFont.class);
		LabelStyle labelStyle = new LabelStyle(font , font.getColor());
		final Label label = new Label("Bạn đã mua vật phẩm thành công" , labelStyle);
		if(GoldMiner.language == GoldMiner.EN){
			label.setText("Buys Sucessfully");
		}
		label.setBounds(0, 85, WIDTH, 70);
		label.setAlignment(Align.center);
		label.setWrap(true);
		stage.addActor(label);
		
		Timeline timeline = Timeline.createSequence();
		timeline.push(Tween.to(label, ActorAccessor.POSITION_XY, 0.5f).targetRelative(0, 50).ease(Linear.INOUT))
		.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				label.remove();
			}
		})
		.start(tweenManager);
	}
}
