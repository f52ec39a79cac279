/*
 * Runs the photo-editing screen: it shows the photo handed over from SelectFrameActivity under a
 * chosen frame, and lets the user pick another photo, apply colour effects, shift brightness and
 * add stickers or text on top. Every edit lands in main_frm, a FrameLayout that holds the photo,
 * the frame overlay and each sticker or text view. Saving draws that layout into a new bitmap,
 * writes it to external storage as a JPEG and closes the screen. Stickers and text keep at most
 * one item of each kind in edit mode through mCurrentView and mCurrentTextView, and
 * onTouch.removeBorder clears both before most actions. Facebook and AdMob interstitials load up
 * front and reload after each dismissal.
 */
package oblevo.diwaliphotoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import oblevo.diwaliphotoeditor.Interface.OnTouch;
import oblevo.diwaliphotoeditor.MyTouch.MultiTouchListener;
import oblevo.diwaliphotoeditor.R;
import oblevo.diwaliphotoeditor.adapter.EffectAdapter;
import oblevo.diwaliphotoeditor.adapter.StickerAdapter;
import oblevo.diwaliphotoeditor.parser.Utils;
import oblevo.diwaliphotoeditor.sticker_text.CustomTextView;
import oblevo.diwaliphotoeditor.sticker_text.StickerView;
import oblevo.diwaliphotoeditor.view.Effects;
import oblevo.diwaliphotoeditor.view.HorizontalListView;

/**
 * Editor activity; the bottom tool icons route taps to onClick, and results from the gallery
 * picker and AddTextActivity come back through onActivityResult.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_gallery, iv_effect, iv_brightness, iv_text, iv_sticker, iv_frame, iv_img, iv_save;

    private Animation anim_bottom_top;
    private LinearLayout ll_bottom;
    private LinearLayout ll_brightness, ll_sticker, ll_effect;
    private HorizontalListView hlv_effect, hlv_sticker;
    /**
     * Rendered result of the last successful or attempted save, kept static so other screens can
     * read it after this one finishes.
     */
    public static Bitmap finalBitmap;
    private SeekBar seek_bright;
    private InterstitialAd interstitialAdFB;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    private static final int REQ_SHARE = 1;
    /**
     * Absolute path of the JPEG most recently written by saveImage. It is set before the write
     * happens, so it holds a path even when the write then fails.
     */
    public static String urlForShareImage;
    private static final int RE_GALLERY = 2;
    /**
     * Photo currently under the frame: first the static bitmap from SelectFrameActivity, later
     * whatever the gallery picker returns.
     */
    Bitmap editingBitmap;
    private FrameLayout main_frm;
    /**
     * A 4x5 Android colour matrix, stored row by row. It starts as identity. Each row builds one
     * output channel (R, G, B, A) from the four input channels plus a constant in its fifth
     * column, and setBrightness writes only those constants.
     */
    public float[] mainMatrix =
            {1, 0, 0, 0, 0,
                    0, 1, 0, 0, 0,
                    0, 0, 1, 0, 0,
                    0, 0, 0, 1, 0};

    private EffectAdapter effectAdapter;
    private StickerAdapter stickerAdapter;
    /**
     * Thumbnails for the effect strip; list positions map to Effects calls in setEffectList.
     */
    private ArrayList<Integer> effectList = new ArrayList<>();
    private ArrayList<Integer> stickerList = new ArrayList<>();

    /**
     * Added sticker and text views in insertion order. onTop moves an entry to the end of this
     * list, and delete removes it from both the list and main_frm.
     */
    private ArrayList<View> mStickers = new ArrayList<View>();
    /**
     * Text item in edit mode, or null; tracked apart from mCurrentView, so one sticker and one
     * text item can each be marked current.
     */
    private CustomTextView mCurrentTextView;
    private StickerView mCurrentView;
    /**
     * Request code for AddTextActivity; its result is read from the static
     * AddTextActivity.textBitmap rather than from the returned Intent.
     */
    private static final int REQUEDT_CODE_ADD_TEXT = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        // The AdMob object must exist before loadAdmobAd runs, because that method calls loadAd on
        // the field without a null check.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        // editingBitmap has to be taken from the static field before bindView, because
        // bindMiddle puts it into iv_img.
        editingBitmap = SelectFrameActivity.bitmap;
        loadFBInterstitialAd();
        bindView();
        // The tool icons are looked up after bindView, and they are only needed once setBack runs
        // from onClick.
        iv_gallery = (ImageView) findViewById(R.id.iv_gallery);
        iv_effect = (ImageView) findViewById(R.id.iv_effect);
        iv_brightness = (ImageView) findViewById(R.id.iv_brightness);
        iv_text = (ImageView) findViewById(R.id.iv_text);
        iv_sticker = (ImageView) findViewById(R.id.iv_sticker);
        iv_save = (ImageView) findViewById(R.id.iv_save);
    }

    /**
     * Builds the Facebook interstitial and starts loading it. The only listener method that acts
     * is onInterstitialDismissed, which reloads so a fresh ad is ready for the next
     * showFBInterstitial call.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(ImageEditingActivity.this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAdFB.loadAd();
            }
        });
        interstitialAdFB.loadAd();
    }

    /**
     * Shows the Facebook ad only if one has finished loading; otherwise the call does nothing and
     * makes no load request.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result, including a cancelled picker or text screen, is dropped without any
        // change to the editor.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SHARE:
                    // A share result passes OK up to whoever started this screen and then closes
                    // it.
                    setResult(RESULT_OK);
                    finish();
                    break;

                case RE_GALLERY:
                    // If decoding throws, editingBitmap stays null and the photo on screen is kept.
                    editingBitmap = null;

                    // we have the image URI now convert it to bitmap
                    Uri imageUri = data.getData();
                    try {
                        editingBitmap =
                                MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        iv_img.setImageBitmap(editingBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.editor_open_failed, Toast.LENGTH_SHORT).show();
                    }

                    // The ad is offered after each OK gallery result, including one where decoding
                    // failed.
                    showFBInterstitial();
                    break;
                case REQUEDT_CODE_ADD_TEXT:
                    // Wraps the rendered text bitmap in a view the size of main_frm. It goes on
                    // top of earlier children, joins mStickers and takes over text edit mode from
                    // any previous text item.
                    final CustomTextView stickerTextView = new CustomTextView(ImageEditingActivity.this);
                    stickerTextView.setBitmap(AddTextActivity.textBitmap);
                    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    main_frm.addView(stickerTextView, lp1);
                    mStickers.add(stickerTextView);
                    stickerTextView.setInEdit(true);
                    setCurrentEditForText(stickerTextView);
                    stickerTextView.setOperationListener(new CustomTextView.OperationListener() {
                        @Override
                        public void onDeleteClick() {
                            mStickers.remove(stickerTextView);
                            main_frm.removeView(stickerTextView);
                        }

                        @Override
                        public void onEdit(CustomTextView customTextView) {
                            // Clears both edit slots, then dereferences mCurrentTextView. That
                            // relies on setCurrentEditForText having already set it, which happens
                            // before this listener can fire.
                            onTouch.removeBorder();
                            mCurrentTextView.setInEdit(false);
                            mCurrentTextView = customTextView;
                            mCurrentTextView.setInEdit(true);
                        }

                        @Override
                        public void onTop(CustomTextView customTextView) {
                            // Precondition: the view is still in mStickers. If it is already last,
                            // or the list is empty (index -1 equals size - 1), nothing changes.
                            int position = mStickers.indexOf(customTextView);
                            if (position == mStickers.size() - 1) {
                            } else {
                                mStickers.add(mStickers.remove(position));
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Keeps at most one text item in edit mode: the previous one is switched off before the new
     * one is stored and switched on.
     */
    private void setCurrentEditForText(CustomTextView customTextView) {
        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }

        mCurrentTextView = customTextView;
        customTextView.setInEdit(true);
    }

    private void bindView() {
        bindMiddle();
        bindBottom();

    }

    /**
     * editingBitmap must be set before this runs, or iv_img starts empty. SelectFrameActivity.pos
     * is used directly as the frame's drawable resource id.
     */
    private void bindMiddle() {
        main_frm = (FrameLayout) findViewById(R.id.main_frm);
        iv_frame = (ImageView) findViewById(R.id.iv_frame);
        iv_img = (ImageView) findViewById(R.id.iv_img);


        iv_frame.setImageResource(SelectFrameActivity.pos);
        iv_img.setImageBitmap(editingBitmap);
        // Drag and pinch gestures on the photo go through MultiTouchListener, which is handed the
        // shared onTouch callback.
        iv_img.setOnTouchListener(new MultiTouchListener(onTouch));

        // Touching the frame overlay leaves edit mode for every sticker and text item. Returning
        // false leaves the event unconsumed.
        iv_frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouch.removeBorder();
                return false;
            }
        });


    }


    /**
     * Sets up the bottom panel and its three sub-panels (brightness seek bar, sticker strip and
     * effect strip), then fills the strips.
     */
    private void bindBottom() {
        seek_bright = (SeekBar) findViewById(R.id.seek_bright);
        seek_bright_change();

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_brightness = (LinearLayout) findViewById(R.id.ll_brightness);
        ll_sticker = (LinearLayout) findViewById(R.id.ll_sticker);

        hlv_sticker = (HorizontalListView) findViewById(R.id.hlv_sticker);

        setSticker();


        ll_effect = (LinearLayout) findViewById(R.id.ll_effect);
        hlv_effect = (HorizontalListView) findViewById(R.id.hlv_effect);

        setEffectList();
    }

    /**
     * Each tap on the strip makes a new StickerView from the tapped drawable, so tapping the same
     * thumbnail twice adds two independent stickers.
     */
    private void setSticker() {
        setArraylistForSticker();

        stickerAdapter = new StickerAdapter(ImageEditingActivity.this, stickerList);
        hlv_sticker.setAdapter(stickerAdapter);
        hlv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerView stickerView = new StickerView(ImageEditingActivity.this);
                // stickerId only keeps the last tapped resource; the sticker view gets its image
                // straight from it.
                stickerId = stickerList.get(position);
                stickerView.setImageResource(stickerId);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mStickers.remove(stickerView);
                        main_frm.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        onTouch.removeBorder();
                        // Assumes mCurrentView is non-null, which setCurrentEdit ensures before
                        // this sticker can be touched.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        mCurrentView.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        int position = mStickers.indexOf(stickerView);
                        if (position == mStickers.size() - 1) {
                        } else {
                            mStickers.add(mStickers.remove(position));
                        }
                    }
                });

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                // addView with lp gives the sticker view a match-parent, centred layout over
                // main_frm; the 200x200 params set just above are replaced by this call.
                main_frm.addView(stickerView, lp);
                mStickers.add(stickerView);
                setCurrentEdit(stickerView);
                // The panel is hidden once a sticker is placed, so the new sticker can be handled
                // right away.
                ll_bottom.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the sticker strip with 14 drawables in a fixed order; strip position n reads
     * stickerList.get(n). It runs once, from bindBottom, so the list does not get duplicate
     * entries.
     */
    private void setArraylistForSticker() {

        stickerList.add(R.drawable.s_2);
        stickerList.add(R.drawable.s_3);
        stickerList.add(R.drawable.s_4);
        stickerList.add(R.drawable.s_5);
        stickerList.add(R.drawable.s_6);
        stickerList.add(R.drawable.s_7);
        stickerList.add(R.drawable.s_8);
        stickerList.add(R.drawable.s_9);
        stickerList.add(R.drawable.s_10);
        stickerList.add(R.drawable.s_11);
        stickerList.add(R.drawable.s_12);
        stickerList.add(R.drawable.s_13);
        stickerList.add(R.drawable.s_14);
        stickerList.add(R.drawable.s_15);

    }

    private int stickerId;

    /**
     * Same one-item rule as setCurrentEditForText, applied to stickers through mCurrentView.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * Builds the AdMob interstitial with a listener that reloads after the ad is closed, so each
     * show is followed by a new request.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }
        });
        return interstitialAd;
    }


    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows only an ad that has already loaded; a call before loading finishes is silently
     * skipped.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    /**
     * Adds 18 copies of the same thumbnail drawable, so the strip items differ only in position.
     * The tapped position is marked selected and the adapter refreshed before the effect is
     * applied.
     */
    private void setEffectList() {

        for (int i = 0; i < 18; i++) {
            effectList.add(R.drawable.f1);
        }

        effectAdapter = new EffectAdapter(ImageEditingActivity.this, effectList);
        hlv_effect.setAdapter(effectAdapter);
        hlv_effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                effectAdapter.selectedPosition(position);
                effectAdapter.notifyDataSetChanged();


                // Positions do not map to Effects methods with the same number. For example,
                // position 3 calls applyEffect22, 8 calls applyEffect21 and 11 calls
                // applyEffect20. Position 0 calls applyEffectNone.
                if (position == 0) {

                    Effects.applyEffectNone(iv_img);
                } else if (position == 1) {

                    Effects.applyEffect1(iv_img);
                } else if (position == 2) {

                    Effects.applyEffect2(iv_img);
                } else if (position == 3) {

                    Effects.applyEffect22(iv_img);
                } else if (position == 4) {

                    Effects.applyEffect4(iv_img);
                } else if (position == 5) {

                    Effects.applyEffect5(iv_img);
                } else if (position == 6) {

                    Effects.applyEffect6(iv_img);
                } else if (position == 7) {

                    Effects.applyEffect7(iv_img);
                } else if (position == 8) {

                    Effects.applyEffect21(iv_img);
                } else if (position == 9) {

                    Effects.applyEffect9(iv_img);
                }
                else if (position == 10) {

                    Effects.applyEffect10(iv_img);
                }else if (position == 11) {

                    Effects.applyEffect20(iv_img);
                }else if (position == 12) {

                    Effects.applyEffect12(iv_img);
                }else if (position == 13) {

                    Effects.applyEffect19(iv_img);
                }else if (position == 14) {

                    Effects.applyEffect14(iv_img);
                }else if (position == 15) {

                    Effects.applyEffect15(iv_img);
                }else if (position == 16) {

                    Effects.applyEffect16(iv_img);
                }else if (position == 17) {

                    Effects.applyEffect17(iv_img);
                }else if (position == 18) {

                    Effects.applyEffect18(iv_img);
                }

            }
        });

    }


    /**
     * Each progress change, from the user or from code, rebuilds and applies the brightness filter
     * at once.
     */
    private void seek_bright_change() {
        seek_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shifts progress by 50 before setBrightness subtracts 255 (see the example
                // there).
                setBrightness(iv_img, progress + 50);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Writes value - 255 into the offset column of the R, G and B rows and leaves alpha alone. For
     * example, progress 205 becomes 255 and gives offset 0, an unchanged image. Progress 100
     * becomes 150 and gives -105, which darkens every channel by 105. The filter is applied to
     * iv_img, not the iv argument, and it replaces any colour filter already on that view.
     */
    private void setBrightness(ImageView iv, int value) {
        float brightness = value - 255;
        mainMatrix[4] = brightness;
        mainMatrix[9] = brightness;
        mainMatrix[14] = brightness;

        ColorFilter colorFilter = new ColorMatrixColorFilter(mainMatrix);
        iv_img.setColorFilter(colorFilter);
    }

    /**
     * Opens the system image picker; the chosen image returns through onActivityResult as
     * RE_GALLERY.
     */
    private void opengallery() {
        Intent openGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        openGalleryIntent.setType("image/*");
        startActivityForResult(openGalleryIntent, RE_GALLERY);
    }

    /**
     * Each tool first leaves edit mode on all stickers and text, then sets every icon back to
     * white with setBack and highlights the tapped one. Panel tools go through openAnimaion and
     * then reveal their own sub-panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gallery:
                onTouch.removeBorder();
                ll_bottom.setVisibility(View.GONE);
                opengallery();
                setBack();
                iv_gallery.setColorFilter(getResources().getColor(R.color.highlight));
                break;
            case R.id.iv_effect:
                onTouch.removeBorder();
                openAnimaion();
                ll_effect.setVisibility(View.VISIBLE);

                setBack();
                iv_effect.setColorFilter(getResources().getColor(R.color.highlight));
                break;
            case R.id.iv_brightness:
                onTouch.removeBorder();
                openAnimaion();
                ll_brightness.setVisibility(View.VISIBLE);
                setBack();
                iv_brightness.setColorFilter(getResources().getColor(R.color.highlight));
                break;
            case R.id.iv_text:
                onTouch.removeBorder();
                ll_bottom.setVisibility(View.GONE);
                Intent toAddText = new Intent(ImageEditingActivity.this, AddTextActivity.class);
                startActivityForResult(toAddText, REQUEDT_CODE_ADD_TEXT);

                setBack();
                iv_text.setColorFilter(getResources().getColor(R.color.highlight));
                break;
            case R.id.iv_sticker:
                onTouch.removeBorder();
                openAnimaion();
                ll_sticker.setVisibility(View.VISIBLE);
                setBack();
                iv_sticker.setColorFilter(getResources().getColor(R.color.highlight));
                break;
            case R.id.iv_save:
                onTouch.removeBorder();
                // The slide animation is cleared and every panel hidden before saving, and
                // removeBorder runs first, so edit-mode decorations are off before main_frm is
                // drawn into the saved image.
                ll_bottom.clearAnimation();
                ll_bottom.setVisibility(View.GONE);
                ll_sticker.setVisibility(View.GONE);
                ll_brightness.setVisibility(View.GONE);
                ll_effect.setVisibility(View.GONE);

                setBack();
                iv_save.setColorFilter(getResources().getColor(R.color.highlight));
                Create_save_image();
                break;
        }
    }

    /**
     * Resets the highlight tint on all six tool icons; callers then tint the active one.
     */
    private void setBack() {
        iv_gallery.setColorFilter(getResources().getColor(R.color.white));
        iv_effect.setColorFilter(getResources().getColor(R.color.white));
        iv_brightness.setColorFilter(getResources().getColor(R.color.white));
        iv_text.setColorFilter(getResources().getColor(R.color.white));
        iv_sticker.setColorFilter(getResources().getColor(R.color.white));
        iv_save.setColorFilter(getResources().getColor(R.color.white));
    }

    /**
     * Shows the bottom panel with all three sub-panels hidden and starts the slide-up animation;
     * the caller makes one sub-panel visible afterwards.
     */
    private void openAnimaion() {
        ll_bottom.setVisibility(View.VISIBLE);
        ll_brightness.setVisibility(View.GONE);
        ll_effect.setVisibility(View.GONE);
        ll_sticker.setVisibility(View.GONE);

        anim_bottom_top = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
        ll_bottom.startAnimation(anim_bottom_top);

    }


    /**
     * Order: render the frame, write it to disk, report success, close. If the write fails the
     * screen stays open with a toast. finalBitmap stays in the static field for other screens.
     */
    private void Create_save_image() {
        finalBitmap = getMainFrameBitmap(main_frm);
        if (!saveImage(finalBitmap)) {
            Toast.makeText(this, R.string.editor_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK);
        finish();
        // The interstitial is requested only on the success path, after finish has been called.
        showAdmobInterstitial();
    }

    /**
     * Draws the layout and all its children into a new ARGB_8888 bitmap at the layout's current
     * size. That size must be above zero, since createBitmap rejects a zero width or height. At 4
     * bytes per pixel, a 1080x1080 frame takes 4,665,600 bytes.
     */
    private Bitmap getMainFrameBitmap(FrameLayout v) {

        Bitmap b = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Returns true only when the JPEG was fully written and the media scanner was told. A false
     * compress result or any exception returns false, and Create_save_image turns that into a
     * toast.
     */
    private boolean saveImage(Bitmap finalBitmap2) {


        Log.v("TAG", "saveImageInCache is called");
        File filepath = Environment.getExternalStorageDirectory();

        // creat  folder on sd card
        File dir = new File(filepath.getAbsolutePath() + "/" + Utils.Edit_Folder_name);
        // mkdirs returns false when the folder already exists; the result is ignored, and a real
        // failure shows up when the stream is opened.
        dir.mkdirs();

        // The name has one-second resolution, so two saves in the same second map to the same
        // path. The second FileOutputStream truncates and overwrites the first file.
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String FileName = ts + ".jpg";
        File file = new File(dir, FileName);
        file.renameTo(file);
        String _uri = "file://" + filepath.getAbsolutePath() + "/" + Utils.Edit_Folder_name + "/" + FileName;
        urlForShareImage = filepath.getAbsolutePath() + "/" + Utils.Edit_Folder_name + "/" + FileName;
        Log.d("cache uri=", _uri);

        try (OutputStream output = new FileOutputStream(file)) {
            // JPEG at quality 100. JPEG has no alpha channel, so transparent areas are not kept as
            // transparency. compress answers false when the stream could not be written.
            if (!finalBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                return false;
            }

            output.flush();
            output.close();

            // Tells the media scanner about the new file so gallery apps list it without waiting
            // for a rescan.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            sendBroadcast(mediaScanIntent);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Shared callback handed to MultiTouchListener and called by the tools. It switches off edit
     * mode on the current sticker and text item, handles each being null, and keeps both
     * references.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            if (mCurrentTextView != null) {
                mCurrentTextView.setInEdit(false);

            }

        }
    };

}
