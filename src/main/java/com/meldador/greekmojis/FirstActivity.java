/*
 * On a button press, this code reads every field of the generated drawable resource class by
 * reflection. It decodes each drawable whose entry name is at most 15 characters and writes it as
 * a PNG into a greekmoji folder on external storage. onCreate sizes parallel arrays by the field
 * count and caps the loop bound. The click handler fills those arrays and calls
 * saveDrawableToSDCard for each image. After a save succeeds, a non-cancelable dialog reports it,
 * and its OK button closes the activity.
 */
package com.meldador.greekmojis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class FirstActivity extends AppCompatActivity {

    /**
     * Drawable ID fields in the order getFields returns them; the same index selects the matching
     * slot in resArray, imgName and bitmapImg.
     */
    Field[] ID_Fields;
    int[] resArray;
    String[] imgName;
    int imgCount;
    Bitmap[] bitmapImg;
    FileOutputStream outStream;
    String imgPath;
    boolean oneFlag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        ID_Fields = R.drawable.class.getFields();
        imgCount = ID_Fields.length;
        // The arrays are sized before the cap below, so capping imgCount never leaves an index
        // past their end.
        resArray = new int[imgCount];
        bitmapImg = new Bitmap[imgCount];
        imgName = new String[imgCount];
        imgPath = null;
        oneFlag = false;

        // This only bounds the loop. For example, with 200 fields the loop covers indices 72 to
        // 179, and with 72 or fewer fields it does not run at all.
        if(imgCount > 180)
            imgCount = 180;

        Button add_img_btn = (Button)findViewById(R.id.button);
        add_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // oneFlag is set only after an image has been written, so later clicks do nothing;
                // if nothing was written or a write failed, the next click tries again.
                if(!oneFlag) {
                    // Copy drawables (from index 72 on) with short entry names to external storage
                    for(int i=72; i<imgCount; i++){
                        try {
                            // The fields are static, so getInt(null) reads the resource ID.
                            resArray[i] = ID_Fields[i].getInt(null);
                            imgName[i] = getResources().getResourceEntryName(resArray[i]);
                            // Longer names are skipped and their array slots stay null.
                            if(imgName[i].length() <= 15){
                                bitmapImg[i] = BitmapFactory.decodeResource(getResources(), resArray[i]);
                                // imgPath keeps only the latest result, so a null here does not
                                // clear a oneFlag set by an earlier image.
                                imgPath = saveDrawableToSDCard(bitmapImg[i], imgName[i]);
                                if(imgPath != null)
                                    oneFlag = true;
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            // One write error ends the whole run and suppresses the dialog, even
                            // if earlier files were already written.
                            e.printStackTrace();
                            oneFlag = false;
                            break;
                        }
                    }
                    if(oneFlag)
                        alertShow("SUCCESS! - Images copied to the 'greekmoji' directory.");
                }
            }
        });
    }

    public void alertShow( String message ){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FirstActivity.this);
        alertDialogBuilder.setTitle("AlertView");
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        finish();
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Returns the file path, or null when the missing directory cannot be created. Throws if the
     * file cannot be opened or compression fails. A file with the same name is overwritten, and
     * for PNG the quality argument 80 is ignored.
     */
    private String saveDrawableToSDCard(Bitmap image, String img_Name) throws IOException{
        String path;
        File DirImgPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/greekmoji");
        if(!DirImgPath.exists()){
            if(!DirImgPath.mkdirs()){
                path = null;
            } else{
                // The entry name is combined with an uppercase extension, so "alpha" becomes
                // ".../greekmoji/alpha.PNG".
                path = DirImgPath.toString() + "/"+ img_Name + ".PNG";
                FileOutputStream fos = new FileOutputStream(path);
                if(!image.compress(Bitmap.CompressFormat.PNG, 80, fos))
                    throw new IOException("Could not write " + path);
                fos.close();
            }
        } else{
            path = DirImgPath.toString() + "/"+ img_Name + ".PNG";
            FileOutputStream fos = new FileOutputStream(path);
            if(!image.compress(Bitmap.CompressFormat.PNG, 80, fos))
                throw new IOException("Could not write " + path);
            fos.close();
        }
        return path;
    }


}
