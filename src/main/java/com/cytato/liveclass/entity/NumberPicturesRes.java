package com.cytato.liveclass.entity;

import com.cytato.liveclass.R;

/**
 * The picture of each decimal digit, for showing a score as images.
 */
public class NumberPicturesRes {
    /**
     * Index equals the digit, so the order must stay 0 to 9.
     */
    private final int[] numberResIds = {
            R.drawable.repeat_number_0, R.drawable.repeat_number_1, R.drawable.repeat_number_2,
            R.drawable.repeat_number_3, R.drawable.repeat_number_4, R.drawable.repeat_number_5,
            R.drawable.repeat_number_6, R.drawable.repeat_number_7, R.drawable.repeat_number_8,
            R.drawable.repeat_number_9};

    /**
     * Picture of digit 0 to 9; any other value gives the picture of 0.
     */
    public int getResourseId(int number) {
        // Pass one digit at a time: a score of 85 takes 85 / 10 = 8, then 85 % 10 = 5.
        if (number < 0 || number >= numberResIds.length) {
            return numberResIds[0];
        }
        return numberResIds[number];
    }
}
