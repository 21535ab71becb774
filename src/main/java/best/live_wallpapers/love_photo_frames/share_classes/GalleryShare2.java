package best.live_wallpapers.love_photo_frames.share_classes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import best.live_wallpapers.love_photo_frames.R;

/**
 * Shows a saved picture (string extra "uripath") with a Share button that sends it through a
 * chooser. With boolean extra "delete" true a Delete button also removes the file of string
 * extra "filepath" and returns result code 101 with boolean extra "deleted" true.
 */
public class GalleryShare2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_share);
        final Uri uri = Uri.parse(getIntent().getStringExtra("uripath"));
        ((ImageView) findViewById(R.id.share_image)).setImageURI(uri);

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/png");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, "Share"));
            }
        });

        View delete = findViewById(R.id.delete_button);
        if (getIntent().getBooleanExtra("delete", false)) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new File(getIntent().getStringExtra("filepath")).delete();
                    setResult(101, new Intent().putExtra("deleted", true));
                    finish();
                }
            });
        }
    }
}
