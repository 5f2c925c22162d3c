package mcpe.minecraft.stoke.stokehelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import mcpe.minecraft.stoke.stokemodel.StokeDeleteMapModel;

/**
 * Reads what is installed on external storage: worlds (folders in minecraftWorlds), packs (folders
 * in behavior_packs and resource_packs under com.mojang) and skins (PNG files), and deletes them.
 * A missing folder reads as empty.
 */
public class StokeFoldersParseHelper {

    private static final String BEHAVIOR_PACKS_FOLDER = "behavior_packs";
    private static final String RESOURCE_PACKS_FOLDER = "resource_packs";
    /**
     * The file in a world folder that holds the world's name as the game shows it.
     */
    private static final String LEVEL_NAME_FILE = "levelname.txt";
    private static final String PNG_EXTENSION = ".png";

    /**
     * One entry per world folder, named by its levelname.txt, or by the folder name when that
     * file is missing or empty.
     */
    public static List<StokeDeleteMapModel> getMapsFromFolder(String folderPath) {
        List<StokeDeleteMapModel> maps = new ArrayList<>();
        for (File dir : stoke_listDirs(folderPath)) {
            maps.add(new StokeDeleteMapModel(stoke_readWorldName(dir), dir.getAbsolutePath(), null));
        }
        return maps;
    }

    /**
     * One entry per PNG file (any case of the extension), named by the file name.
     */
    public static List<StokeDeleteMapModel> getPngFilesFromFolder(String folderPath) {
        List<StokeDeleteMapModel> skins = new ArrayList<>();
        for (File file : stoke_listPngFiles(folderPath)) {
            skins.add(new StokeDeleteMapModel(file.getName(), file.getAbsolutePath(), null));
        }
        return skins;
    }

    /**
     * One entry per behaviour pack, taking along the resource pack of the same folder name as
     * its secondary path, then one entry per resource pack left over (textures).
     */
    public static List<StokeDeleteMapModel> getTexturesAndAddons(String mojangFolderPath) {
        List<StokeDeleteMapModel> packs = new ArrayList<>();
        File resourcePacksFolder = new File(mojangFolderPath, RESOURCE_PACKS_FOLDER);
        List<String> pairedResourcePacks = new ArrayList<>();

        for (File behaviorPack : stoke_listDirs(new File(mojangFolderPath, BEHAVIOR_PACKS_FOLDER).getAbsolutePath())) {
            File resourcePack = new File(resourcePacksFolder, behaviorPack.getName());
            String secondaryPath = null;
            if (resourcePack.isDirectory()) {
                secondaryPath = resourcePack.getAbsolutePath();
                pairedResourcePacks.add(resourcePack.getName());
            }
            packs.add(new StokeDeleteMapModel(behaviorPack.getName(), behaviorPack.getAbsolutePath(), secondaryPath));
        }

        for (File resourcePack : stoke_listDirs(resourcePacksFolder.getAbsolutePath())) {
            if (!pairedResourcePacks.contains(resourcePack.getName())) {
                packs.add(new StokeDeleteMapModel(resourcePack.getName(), resourcePack.getAbsolutePath(), null));
            }
        }
        return packs;
    }

    /**
     * Deletes a file, or a folder with everything in it. A null or empty path, or one that does
     * not exist, deletes nothing and gives false.
     */
    public static boolean deleteFile(String path) {
        if (StokeStringHelper.isNullOrEmpty(path)) {
            return false;
        }
        return stoke_deleteRecursively(new File(path));
    }

    public static int getAmountOfDirsInAFolder(String folderPath) {
        return stoke_listDirs(folderPath).size();
    }

    public static int getAmountOfPngFilesInAFolder(String folderPath) {
        return stoke_listPngFiles(folderPath).size();
    }

    /**
     * The same count as the rows getTexturesAndAddons gives, so an addon whose two packs share a
     * name counts once.
     */
    public static int getAddonsAndTexturesCount(String mojangFolderPath) {
        return getTexturesAndAddons(mojangFolderPath).size();
    }

    private static boolean stoke_deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    stoke_deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Sorted by name so the list keeps one order between visits.
     */
    private static List<File> stoke_listDirs(String folderPath) {
        List<File> dirs = new ArrayList<>();
        for (File file : stoke_listSorted(folderPath)) {
            if (file.isDirectory()) {
                dirs.add(file);
            }
        }
        return dirs;
    }

    private static List<File> stoke_listPngFiles(String folderPath) {
        List<File> pngFiles = new ArrayList<>();
        for (File file : stoke_listSorted(folderPath)) {
            if (file.isFile() && file.getName().toLowerCase(Locale.ROOT).endsWith(PNG_EXTENSION)) {
                pngFiles.add(file);
            }
        }
        return pngFiles;
    }

    private static List<File> stoke_listSorted(String folderPath) {
        File[] files = new File(folderPath).listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File first, File second) {
                return first.getName().compareTo(second.getName());
            }
        });
        return Arrays.asList(files);
    }

    private static String stoke_readWorldName(File worldDir) {
        File levelNameFile = new File(worldDir, LEVEL_NAME_FILE);
        if (levelNameFile.isFile()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(levelNameFile))) {
                String line = reader.readLine();
                if (line != null && !line.trim().isEmpty()) {
                    return line.trim();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return worldDir.getName();
    }
}
