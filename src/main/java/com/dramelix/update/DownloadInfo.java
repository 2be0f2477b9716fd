package com.dramelix.update;

public class DownloadInfo{
	public int type;
	
	String  label;                
	int     status;                
	String  url;                   
	                         
	public static String statusName(int status){
		if ((status & 1) != 0)
			return "Canceled";
		if ((status & 2) != 0)
			return "Ready";
		if ((status & 4) != 0)
			return "Running";
		if ((status & 8) != 0)
			return "Finished";
		return "Unknow_Status";
	}
	
	public static String typeName(int type){
		String typeName;
		switch(type){
		case 1:
			typeName = "dict_backup";
			break;
		case 2:
			typeName = "dict_restore";
			break;
		case 3:
			typeName = "dict_pc_merge";
			break;
		case 4:
			typeName = "dict_update";
			break;
		case 5:
			typeName = "softeare_update";
			break;
		case 6:
			typeName = "software_statistics";
			break;
		case 7:
			typeName = "feedback";
			break;
		case 14:
			typeName = "dimcode_theme_download";
			break;
		case 22:
			typeName = "collecter_map_data";
			break;
		case 23:
			typeName = "bigram_download";
			break;
		case 51:
			typeName = "theme_download";
			break;
		case 101:
			typeName = "login";
			break;
		case 102:
			typeName = "resigter";
			break;
		case 151:
			typeName = "multimedia_upload";
			break;
		case 176:
			typeName = "multimedia_download";
			break;
		case 201:
			typeName = "cloudinput";
			break;
		case 200:
			typeName = "EMULATOR_WORK";
			break;
		case 52:
			typeName = "secl_download";
			break;
		case 202:
			typeName = "cloudinput_ping";
			break;
		default:
			typeName = "unknow";
			break;
		}
		return typeName;
	}
	
	@Override
	public String toString(){
		return "Type = "+typeName(type)+
	               " Canceled = "+statusName(status)+
	               "] Label = ["+label+
	               "] Url = ["+url+
	               "]";
	}
	
}
