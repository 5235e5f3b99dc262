package com.fenbenix.muhammad.aasman;

import java.util.Date;

/**
 * Formats how long ago something was published, relative to a reference date.
 */
public class DateUtility {

    String finalDate;

    public String calculateDiffernce(Date date1, Date date2, String previousDate){

        long diff = date1.getTime() - date2.getTime();
        // Truncating integer division: a diff of 150 min gives dateHours 2 and dateMinutes 30.
        long dateMinutes = (diff / (60 * 1000) % 60);
        long dateHours = (diff / (60 * 60 * 1000) % 24);
        long dateDays = diff / (24 * 60 * 60 * 1000);
        finalDate="";

        // Anything a full day or older shows the raw published string unchanged.
        if (dateDays!=0) {

            finalDate = previousDate;

        }

        else {


        if(dateHours != 0)
          finalDate +=  dateHours + " hr ";

            // Under an hour and at most 5 minutes shows "Just Now", as does a time ahead of the
            // reference, whose hours and minutes come out negative.
            if (dateMinutes <= 5 && dateHours <= 0)
                finalDate = "Just Now";

            else if (dateMinutes != 0)
                finalDate += dateMinutes + " min ago";
            else
                finalDate += "ago";

        }
        return finalDate;
      }
}
