/*
 * Prints a fixed build version string from main and reports the device's primary ABI, reading the
 * older single CPU_ABI field on devices before Lollipop.
 */
package air.net.e_hearts.YoomMangaFree;

import android.os.Build;

public class GetVersionCode{
	public static String AIR_BUILD_VERSION  = "33.1.1.190";
	public static void main(String[] args){
		System.out.println(AIR_BUILD_VERSION);
	}


	public static String getAbi(){
		return  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
	}
}
